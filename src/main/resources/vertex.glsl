// Board shader: places each tile vertex with the camera's combined matrix and hands its
// highlight flags (red: chosen figure, green: move range, blue: attack range) on as colour.
attribute vec3 a_position;
attribute vec3 a_color;
uniform mat4 u_projView;
varying vec3 v_color;

void main() {
	v_color = a_color;
	gl_Position = u_projView * vec4(a_position, 1.0);
}
