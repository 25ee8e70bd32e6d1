package com.jalnetor.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JalneTorGame implements ApplicationListener, InputProcessor {
	SpriteBatch batch;
	Texture img;
	PerspectiveCamera cam;
	ModelBatch modelBatch;
	Model model;
	List<ModelInstance> instances;
	Environment environment;
	FillViewport viewport;

	// Helper Data Structures for the Mesh/Graph to manipulate:
	ArrayList<Vector3> primalVertices;
	ArrayList<Integer> primalTriangles;	// every 3 vertices correspond to a triangle

	ArrayList<Vector3> dualVertices;
	ArrayList<Integer> dualTriangles;	// every 3 vertices correspond to a triangle

	ArrayList<ArrayList<Integer>> adjList;	// adjacency list in order
	ArrayList<Integer> primalDual;	// for every primal vertex, saves the index in dualTriangles where its dual face starts

	// the combination of shaders we use to render the dynamic geometry
	String vertexShader;
	String fragmentShader;
	ShaderProgram shaderProgram;
	DefaultShader shader;
	DirectionalLight light;
	Mesh mesh;

	int oldMouseX;
	int oldMouseY;
	int touchDownX;
	int touchDownY;

	int pickedTile = -1;

	/** Makes icosphere with front-facing triangles 
	* @param subdivs number of subdivision steps
	*/
	void makeIcoSphere(int subdivs, ArrayList<Vector3> vertices, ArrayList<Integer> faces) {

		// icosahedron corners, normalized onto the unit sphere
		float X = 0.525731112119133606f;
		float Z = 0.850650808352039932f;
		float N = 0.0f;

		ArrayList<Vector3> vertexList = new ArrayList<Vector3>(Arrays.asList(
			new Vector3(-X, N, Z), 
			new Vector3( X, N, Z), 
			new Vector3(-X, N, -Z), 
			new Vector3( X, N, -Z),
			new Vector3(N, Z, X), 
			new Vector3(N, Z, -X), 
			new Vector3(N, -Z, X), 
			new Vector3(N, -Z, -X),
			new Vector3(Z, X, N), 
			new Vector3(-Z, X, N), 
			new Vector3(Z, -X, N),
			new Vector3(-Z, -X, N)
			));

		ArrayList<Integer> triangleList = new ArrayList<Integer>(
			Arrays.asList(
			0,4,1, 0,9,4, 9,5,4, 4,5,8, 4,8,1,
			8,10,1, 8,3,10, 5,3,8, 5,2,3, 2,7,3,
			7,10,3, 7,6,10, 7,11,6, 11,0,6, 0,1,6, 
			6,1,10, 9,0,11, 9,11,2, 9,2,5, 7,2,11
			)
		);

		// Holding a copy of the base triangles means that with subdivs 0 the caller still receives
		// the 20 icosahedron faces.
		ArrayList<Integer> triangleList2 = new ArrayList<Integer>();
		triangleList2.addAll(triangleList);

		for (int i = subdivs; i>0; i--) {
			triangleList2 = new ArrayList<Integer>();
			int n = triangleList.size()/3;
			for (int j = 0; j < n; j++) {
				Integer v1 = triangleList.get(3*j+0);
				Integer v2 = triangleList.get(3*j+1);
				Integer v3 = triangleList.get(3*j+2);
				Vector3 vertexA = vertexList.get(v1);
				Vector3 vertexB = vertexList.get(v2);
				Vector3 vertexC = vertexList.get(v3);

				// A + B is the same float sum in either order, so the two triangles of an edge
				// get the same midpoint.
				Vector3 midAB = vertexA.cpy().add(vertexB).nor();
				Vector3 midBC = vertexB.cpy().add(vertexC).nor();
				Vector3 midCA = vertexC.cpy().add(vertexA).nor();

				// indexOf compares with Vector3.equals, so a midpoint is reused only when its
				// coordinates exactly match an existing vertex.
				Integer indexAB = vertexList.indexOf(midAB);
				Integer indexBC = vertexList.indexOf(midBC);
				Integer indexCA = vertexList.indexOf(midCA);

				if(indexAB<0){
					indexAB = vertexList.size();
					vertexList.add(indexAB, midAB);
				}
				if(indexBC<0){
					indexBC = vertexList.size();
					vertexList.add(indexBC, midBC);
				}
				if(indexCA<0){
					indexCA = vertexList.size();
					vertexList.add(indexCA, midCA);
				}

				// The three corner triangles and the centre triangle list their corners in the
				// same rotational sense as their parent, so the winding is kept through every
				// step; each step turns one triangle into four, e.g. 20 -> 80 -> 320 for subdivs
				// 2.
				triangleList2.addAll(Arrays.asList(
					v1, indexCA, indexAB,
					v2, indexAB, indexBC,
					v3, indexBC, indexCA,
					indexAB, indexCA, indexBC)
				);
			}
			triangleList = triangleList2;
		}

		vertices.addAll(vertexList);
		faces.addAll(triangleList2);
	}

	/** Makes graph data structure given a mesh 
	* @param vertices List of Vector3 vertices used to define the mesh
	* @param faces List of Integer referencing vertex indices that define triangle faces (every 3 integers define a triangle)
	* @param adjList List of List of integers, to be filled, order sensitive: adjList is ordered anti-clockwise in reference to outward facing normal of the given vertex
	*/
	void makeGraph(ArrayList<Vector3> vertices, ArrayList<Integer> faces, ArrayList<ArrayList<Integer>> adjList) {
		// construct vertex-vertex adjacency list
		for(int i=0; i<vertices.size(); i++){
			ArrayList<Integer> neighbors = new ArrayList<Integer>();
			for (int j=0; j<faces.size(); j++){
				if(i == faces.get(j)){
					int k = j/3;
					Integer n1 = faces.get(3*k+0);
					Integer n2 = faces.get(3*k+1);
					Integer n3 = faces.get(3*k+2);
					if(!neighbors.contains(n1))
						neighbors.add(n1);
					if(!neighbors.contains(n2))
						neighbors.add(n2);
					if(!neighbors.contains(n3))
						neighbors.add(n3);
					// faces.get(j) is an Integer, so this removes the vertex i itself by value
					// rather than the element at position i.
					neighbors.remove(faces.get(j));
				}
			}
			adjList.add(neighbors);
		}

		// sort neighbors in adjList
		for(ArrayList<Integer> neighbors : adjList){
			for(int i=0; i<neighbors.size(); i++){
				Integer lastSorted = neighbors.get(i);
				for(int j=i+1; j<neighbors.size(); j++){
					Integer neighborConsidered = neighbors.get(j);

					// if two vertices are neighbors, they have each other in their adjacency lists
					if(adjList.get(neighborConsidered).contains(lastSorted)){
						// move neighborConsidered directly behind lastSorted
						Collections.swap(neighbors, i+1, j);
						break;
					}
				}
			}
		}


		// make it so that all neighbor triangles are ordered with a known sense of orientation
		// example: counterclockwise when the plane normal is pointing to the viewer
		// test with cross product, if it is correct, everything works fine
		for (ArrayList<Integer> orderedList : adjList){
			// just take the first three vertices
			Vector3 vertexA = vertices.get(orderedList.get(0)).cpy().nor();
			Vector3 vertexB = vertices.get(orderedList.get(1)).cpy().nor();
			Vector3 vertexC = vertices.get(orderedList.get(2)).cpy().nor();

			vertexA.sub(vertexB);
			vertexC.sub(vertexB);

			// (A-B) x (C-B) is the normal of a triangle made of three consecutive ring neighbours;
			// dotting it with B, a point on the unit sphere, tells whether the ring runs clockwise
			// or anticlockwise seen from outside.
			Vector3 triNormal = vertexA.crs(vertexC).nor();

			// if the triangle normal points away from the point
			if(triNormal.dot(vertexB) < 0.0f) {
				// reverse the ordering of the adjacent vertices
				Collections.reverse(orderedList);
			}
		}

	}

	/** Makes dual of the given mesh
	* @param primalVertices List of Vector3 vertices used to define the mesh
	* @param primalTriangles List of Integer referencing vertex indices that define triangle facee (every 3 integers define a triangle)
	* @param adjList List of List of integers, order sensitive: adjList is ordered anti-clockwise in reference to outward facing normal of the vertex
	* @param dualVertices List of Vector3 vertices of the dual of the given mesh
	* @param dualTriangles List of Integer referencing vertex indices that define triangle facee (every 3 integers define a triangle) of the dual of the given mesh
	*/
	void makeDual(ArrayList<Vector3> primalVertices, ArrayList<Integer> primalTriangles, 
		ArrayList<ArrayList<Integer>> adjList, 
		ArrayList<Vector3> dualVertices, ArrayList<Integer> dualTriangles) {
		for(int i=0; i<primalVertices.size(); i++){
			ArrayList<Integer> neighbors = adjList.get(i);
			int n = neighbors.size();

			int[] idx = new int[n];
			
			Vector3 center = primalVertices.get(i).cpy();

			for(int j=0; j<n; j++){
				Vector3 v2 = primalVertices.get(neighbors.get(j)).cpy();
				Vector3 v3 = primalVertices.get(neighbors.get((j+1)%n)).cpy();

				// centroid of the triangle:
				v3.add(v2).add(center);
				v3.scl(1.0f/3.0f);

				idx[j] = -1;

				// check if this vertex already exsisted:
				for(int k=0; k<dualVertices.size(); k++){
					// A squared distance below 1e-8 (distance below 1e-4) counts as the same
					// centroid; with no break, the last matching vertex wins.
					if(v3.dst2(dualVertices.get(k)) < 0.00000001) {
						idx[j] = k;
					}
				}
				if(idx[j] == -1){
					idx[j] = dualVertices.size();
					dualVertices.add(v3);
				}
			}

			// first dual vertex of the face of primal vertex i, shared by all its triangles:
			int startIdx = idx[0];
			// save where the triangles of primal vertex i start:
			primalDual.add(dualTriangles.size());

			// The n-cornered dual face is fanned from idx[0] into n-2 triangles, e.g. a hexagon
			// gives 4 triangles and 12 indices.
			for(int k=1; k<n-1; k++) {
				int idx2 = idx[k];
				int idx3 = idx[k+1];
				dualTriangles.add(startIdx);
				dualTriangles.add(idx2);
				dualTriangles.add(idx3);
			}
		}
	}

	int[] getDualFaceVertices(int primalVertex, ArrayList<ArrayList<Integer>> adjList, ArrayList<Integer> dualTriangles) {
		int num = adjList.get(primalVertex).size();
		int[] dualFaceVertices = new int[num];

		int firstIdx = primalDual.get(primalVertex);
		int vertex;

		// the first vertex:
		vertex = dualTriangles.get(firstIdx);
		dualFaceVertices[0] = vertex;

		// the remaining vertices in order
		for(int i = 0; i < num - 2; i++){
			vertex = dualTriangles.get(firstIdx+3*i+1);
			dualFaceVertices[i+1] = vertex;
			vertex = dualTriangles.get(firstIdx+3*i+2);
			// Writing slot i+2 here and slot i+1 in the next pass stores the same shared corner
			// twice with the same value.
			dualFaceVertices[i+2] = vertex;
		}
		return dualFaceVertices;
	}

	/**Returns a Mesh of the dual of the icosphere
	* @param subdivs number of subdivision steps
	*/
	Mesh makeDualMesh(int subdivs) {
		primalVertices = new ArrayList<Vector3>();
		primalTriangles = new ArrayList<Integer>();

		// construct input mesh
		makeIcoSphere(subdivs, primalVertices, primalTriangles);

		adjList = new ArrayList<ArrayList<Integer>>();
		// construct graph
		makeGraph(primalVertices, primalTriangles, adjList);
		
		dualVertices = new ArrayList<Vector3>();
		dualTriangles = new ArrayList<Integer>();
		// constructs dual of the input mesh
		makeDual(primalVertices, primalTriangles, adjList, dualVertices, dualTriangles);

		// Six floats per vertex, matching the two 3-float attributes of the Mesh below and the
		// offsets used by setTileAttribute.
		float[] vertexColorArray = new float[dualVertices.size() * 6];
		short[] triangleArray = new short[dualTriangles.size()];

		for (int i = 0; i < dualVertices.size(); i++) {
			vertexColorArray[6*i+0] = dualVertices.get(i).x;
			vertexColorArray[6*i+1] = dualVertices.get(i).y;
			vertexColorArray[6*i+2] = dualVertices.get(i).z;
			vertexColorArray[6*i+3] = dualVertices.get(i).x/dualVertices.get(i).y;
			vertexColorArray[6*i+4] = dualVertices.get(i).x/dualVertices.get(i).z;
			vertexColorArray[6*i+5] = 0;
		}

		for (int i = 0; i < dualTriangles.size(); i++) {
			// The cast keeps only the low 16 bits, so every vertex index has to fit in 16 bits.
			triangleArray[i] = (short)(int)dualTriangles.get(i);
		}

		Mesh mesh = new Mesh(true, dualVertices.size(), dualTriangles.size(), new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.Position, 3, "a_color"));
		mesh.setVertices(vertexColorArray);
		mesh.setIndices(triangleArray);

		return mesh;
	}

	Model makeIcoSphereModel(int subdivs) {
		ArrayList<Vector3> vertexList = new ArrayList<Vector3>();
		ArrayList<Integer> triangleList = new ArrayList<Integer>();

		makeIcoSphere(subdivs, vertexList, triangleList);

		float[] vertexNormalArray = new float[vertexList.size() * 6];
		short[] triangleArray = new short[triangleList.size()];

		for (int i = 0; i < vertexList.size(); i++) {
			vertexNormalArray[6*i+0] = vertexList.get(i).x;
			vertexNormalArray[6*i+1] = vertexList.get(i).y;
			vertexNormalArray[6*i+2] = vertexList.get(i).z;
			// On the unit sphere the outward normal equals the position, so the position is copied
			// as the normal.
			vertexNormalArray[6*i+3] = vertexList.get(i).x;
			vertexNormalArray[6*i+4] = vertexList.get(i).y;
			vertexNormalArray[6*i+5] = vertexList.get(i).z;
		}

		for (int i = 0; i < triangleList.size(); i++) {
			triangleArray[i] = (short)(int)triangleList.get(i);
		}

		ModelBuilder modelBuilder = new ModelBuilder();
		modelBuilder.begin();
        MeshPartBuilder meshBuilder = modelBuilder.part("part1", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal,     new Material());
        meshBuilder.addMesh(vertexNormalArray, triangleArray);
		return modelBuilder.end();
	}
	
	@Override
	public void create () {
		System.out.println("Hello World!\n");

		batch = new SpriteBatch();
		img = new Texture("badlogic.jpg");

		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.position.set(0f, 0f, 2f);
		cam.lookAt(0,0,0);
		// The camera stays 2 units from the origin, so the unit sphere spans distances 1 to 3,
		// which lies inside near 0.5 and far 3.5.
		cam.near = .5f;
		cam.far = 3.5f;
		cam.update();

		viewport = new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), cam);

		ModelBuilder modelBuilder = new ModelBuilder();
		model = modelBuilder.createBox(0.1f,0.1f,0.1f, new Material(ColorAttribute.createDiffuse(Color.BLUE)), Usage.Position | Usage.Normal);

		instances = new ArrayList<ModelInstance>();
		ModelInstance instance1 = new ModelInstance(model);
		instance1.transform.translate(0,0,1);	// marker on the z axis
		ModelInstance instance2 = new ModelInstance(model);
		instance2.transform.translate(0,1,0);	// marker on the y axis
		ModelInstance instance3 = new ModelInstance(model);
		instance3.transform.translate(1,0,0);	// marker on the x axis
		instances.add(instance1);
		instances.add(instance2);
		instances.add(instance3);
		
		modelBatch = new ModelBatch();

		primalDual = new ArrayList<Integer>();
		// primalDual has to exist before this call, because makeDual appends to it.
		mesh = makeDualMesh(2);

		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
		light = new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -0.2f);
		light.setDirection(cam.direction);
		environment.add(light);

		vertexShader = Gdx.files.internal("vertex.glsl").readString();
		fragmentShader = Gdx.files.internal("fragment.glsl").readString();

		shaderProgram = new ShaderProgram(vertexShader, fragmentShader);

		Gdx.input.setInputProcessor(this);
	}

	class InvalidSphereSelectionException extends Exception {
		InvalidSphereSelectionException() {
    	}
	}

	// this function projects a ray and an unit sphere to get out the nearest point on the sphere to the ray

	// we return the point on the unit sphere we projected onto:
	Vector3 ray_intersect_unitsphere(Ray r) throws InvalidSphereSelectionException {
		// the origin of the ray is treated as the outer point
		Vector3 outer = r.origin;

		// get the point from the ray that is closest to the center of the sphere:
		float t = - r.origin.dot(r.direction) / r.direction.dot(r.direction);
		Vector3 inner = r.origin.cpy().add(r.direction.cpy().scl(t));

		if(inner.len2() > 1.0){
			// inner is outside the unit sphere
				throw new InvalidSphereSelectionException();
		}

		// bisecting the segment gives us a middle point
		// this middle point's radius is measured, if it is outside the sphere
		// this middle point is now the outer end of the segment
		// if not, the inner end
		// and then, we try to bisect again

		// we stop once the squared radii of outer and inner are approximately equal
		float eps = 0.001f;

		float so,si;
		Vector3 middle;

		System.out.println(inner);
		System.out.println(outer);
		// Bisection keeps outer outside and inner inside the sphere; so and si are taken before
		// this iteration's update, and the loop stops once their squared radii differ by at most
		// 0.001.
		do{
			middle = outer.cpy().add(inner).scl(0.5f);

			so = outer.dot(outer);
			si = inner.dot(inner);

			float sm2 = middle.dot(middle);

			if(sm2 > 1.0){
				// middle is outside the sphere
				outer = middle;
			} else {
				// middle is inside/on the sphere
				inner = middle;
			}
		} while(Math.abs(so - si) > eps);

		return middle;
	}

	@Override
	public void render () {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		shaderProgram.begin();
		// Both passes set culling, winding and depth testing themselves, so neither depends on GL
		// state left by the other.
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		// frontface is indicated with clock-wise order
		Gdx.gl.glFrontFace(GL20.GL_CW);
		// we cull the back side
		Gdx.gl.glCullFace(GL20.GL_BACK);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		shaderProgram.setUniformMatrix("u_projView", cam.combined);
		mesh.render(shaderProgram, GL20.GL_TRIANGLES);
		shaderProgram.end();


		if (instances != null) 
		{
			modelBatch.begin(cam);
			Gdx.gl.glEnable(GL20.GL_CULL_FACE);
			// frontface is indicated with counter clock-wise order
			Gdx.gl.glFrontFace(GL20.GL_CCW);
			// we cull the back side
			Gdx.gl.glCullFace(GL20.GL_BACK);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			modelBatch.render(instances, environment);
			modelBatch.end();
		}
	}

	int getPickedTile(int screenX, int screenY){
		Vector3 p;
		Ray r = cam.getPickRay(screenX, screenY);
		try{
			p = ray_intersect_unitsphere(r);
			System.out.println("intersection: " + p);
		} catch(InvalidSphereSelectionException e) {
			return -1;
		}

		// get the closest vertex
		int min = 0;
		// The tile containing p is the dual face of the primal vertex nearest to p, so a linear
		// nearest-vertex search picks the tile.
		float minDist = p.cpy().sub(primalVertices.get(0)).len2();	// this is the initializing case

		for (int i = 1; i < primalVertices.size(); i++){
			float dist = p.cpy().sub(primalVertices.get(i)).len2();
			if(dist < minDist){
				// new min found
				min = i;
				minDist = dist;
			}
		}

		return min;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		oldMouseX = screenX;
		oldMouseY = screenY;
		touchDownX = screenX;
		touchDownY = screenY;
		System.out.println("touch down: " + screenX + " " + screenY);
		return false;
	}

	// sets one vertex attribute on all vertices of a tile
	void setTileAttribute(int primalVertexId, int idx, float value){
		// Dual vertices are shared between neighbouring tiles, so changing a corner here also
		// changes that corner on the adjacent tiles.
		int[] selectedVertices = getDualFaceVertices(primalVertexId, adjList, dualTriangles);

		// loop through all vertices
		for (int i : selectedVertices) {
			float[] src = {value};
			// 6 floats make up a whole vertex: 0-2 position, 3-5 colour
			mesh.updateVertices(6*i+idx, src);
		}
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int deltaX = screenX - oldMouseX;
		int deltaY = screenY - oldMouseY;

		oldMouseX = screenX;
		oldMouseY = screenY;

		// rotate the camera around the center
		cam.rotateAround(new Vector3(0f,0f,0f), cam.up, deltaX);
		// up x direction is the camera's horizontal axis, so vertical drags tilt the view.
		cam.rotateAround(new Vector3(0f,0f,0f), cam.up.cpy().crs(cam.direction), deltaY);
		cam.update();

		// The light follows the view direction so the side facing the camera stays lit.
		light.setDirection(cam.direction);
		return false;
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		
		// A release within 1 pixel of the press counts as a click; anything larger was a drag that
		// rotated the camera.
		if(Math.abs(touchDownX-screenX) <= 1 && Math.abs(touchDownY-screenY) <= 1){
			
			pickedTile = getPickedTile(screenX, screenY);
			if(pickedTile == -1){
				return false;
			}
			System.out.println("pickedTile:  " + pickedTile + " " + primalVertices.get(pickedTile));
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			System.out.println("exit");
			Gdx.app.exit();
		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	@Override
	public void dispose () {
		batch.dispose();
		img.dispose();
		mesh.dispose();
		model.dispose();
		modelBatch.dispose();
		shaderProgram.dispose();
	}

	@Override
	public void resize(int width, int height) {
		System.out.println("old Viewport:  " + cam.viewportWidth + " " + cam.viewportHeight);
		cam.viewportWidth = Gdx.graphics.getWidth();
		cam.viewportHeight = Gdx.graphics.getHeight();
		cam.update();
		// the HP numbers are drawn at cam.project points, which are in the new window size
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		System.out.println("new Viewport:  " + cam.viewportWidth + " " + cam.viewportHeight);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

}
