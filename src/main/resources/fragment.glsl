#ifdef GL_ES
precision mediump float;
#endif

varying vec3 v_color;

void main() {
	// a grey base keeps unlit tiles visible; each highlight flag adds its own colour
	gl_FragColor = vec4(mix(vec3(0.5), vec3(1.0), clamp(v_color, 0.0, 1.0)), 1.0);
}
