/*
 * Holds one renderable model: named mesh, texture and shader assets taken from the shared asset
 * manager, a world transform built from translation, rotations, pivot offset and scale, bounds,
 * material colors and a bit-coded color mode. loadAssets fetches the assets and, on the first
 * load, derives inverseWorld, the local and world bounds and a bounding radius from the mesh
 * vertices. pickMesh and intersectSegment move rays into model space with inverseWorld and convert
 * the nearest triangle hit back to world space. For drawing, packInstanceData and packShadowData
 * append per-instance floats in matching layouts, while renderWithShader and renderWithLighting
 * set uniforms and bind textures before mesh.render. Static scratch vectors and matrices are
 * shared by all instances, so picking, packing and rendering calls must not overlap.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.vellelia.game7.math.Mat4;
import com.vellelia.game7.math.RotatableVector3;

import java.nio.FloatBuffer;

// Renderable 3D object with mesh, textures, transform, bounds, and material state
public final class ModelObject 
{
	int tag;
	
	/**
	 * Drawn mesh; picking and segment tests also fall back to it when collisionMesh is null.
	 */
	InstancedMesh mesh = null;
	/**
	 * Optional geometry that pickMesh and intersectSegment use in place of mesh.
	 */
	InstancedMesh collisionMesh = null;
	Texture diffuseTexture = null;
	Texture bumpTexture = null;
	Texture skinTexture = null;
	ShaderProgram shader = null;

	/**
	 * Rebuilt by updateTransform; it feeds the model-view matrix, the light matrix and the world
	 * bounds, and it converts pick hits back to world space.
	 */
	Mat4 worldTransform = new Mat4();
	Mat4 spareTransform = new Mat4();
	/**
	 * Inverse of worldTransform; within this file it is assigned only on the first loadAssets, and
	 * it moves rays, eye position and light direction into model space.
	 */
	Mat4 inverseWorld = new Mat4();
	
	/**
	 * Mesh bounds in model space after scale and pivot offset are applied.
	 */
	BoundingBox localBounds = new BoundingBox();
	/**
	 * Axis-aligned box around every mesh vertex transformed by worldTransform at first load.
	 */
	BoundingBox worldBounds = new BoundingBox();
	OrientedBox boundsHelper = new OrientedBox();

	boolean enabled = true;
	boolean selected = false;
	boolean lit = true;
	boolean fogEnabled = true;
	boolean colorMultEnabled = false;
	boolean textureShiftEnabled = false;
	boolean outlineEnabled = true;
	
	float outlineWidth = 0.15f;
	/**
	 * Largest distance of a scaled vertex from the model origin, set at first load.
	 */
	float boundingRadius = 0.0f;
	float spareAngle = 0.0f;
	float rotationY = 0.0f;
	float rotationX = 0.0f;
	float rotationZ = 0.0f;
	float colorMult = 1.0f;
	float textureShiftU = 0.0f;
	float textureShiftV = 0.0f;
	float animTime = 0.0f;
	float animSpeed = 0.0f;
	
	// Model transform and coloring state used by MVP and lighting setup
	Tank renderSettings = null;

	int boneIndex = -1;

	RotatableVector3 translation = new RotatableVector3(0.0f, 0.0f, 0.0f);
	RotatableVector3 pivotOffset = new RotatableVector3(0.0f, 0.0f, 0.0f);
	RotatableVector3 scale = new RotatableVector3(1.0f, 1.0f, 1.0f);
	/**
	 * Set by updateTransform; false only when all three scale components equal exactly 1.
	 */
	boolean hasScale = false;
	float alpha = 1.0f;

	RotatableVector3 ambientColor = new RotatableVector3(1.0f, 1.0f, 1.0f);
	RotatableVector3 diffuseColor = new RotatableVector3(1.0f, 1.0f, 1.0f);
	RotatableVector3 specularColor = new RotatableVector3(1.0f, 1.0f, 1.0f);

	float specularAlpha = 1.0f;

	Color outlineColor = new Color(0.0f, 0.0f, 0.0f, 0.85f);

	/**
	 * Bit-coded: the low value is exactly COLORMODE_NORMAL or COLORMODE_SELECTED, and bits 4 and 5
	 * mark a team highlight. Render and pack code test for the exact values 0 and 1 first, so any
	 * highlight bit makes those tests fail and the highlight color is used instead.
	 */
	int colorMode = 0;
	
	static final int COLORMODE_NORMAL = 0;
	static final int COLORMODE_SELECTED = 1;
	
	static final int COLORMODE_IS_HIGHLIGHTED_TEAM1 = (1 << 4);
	static final int COLORMODE_IS_HIGHLIGHTED_TEAM2 = (1 << 5);
	
	/**
	 * Selection material colors computed by setSelectionColor and used when colorMode is exactly
	 * 1.
	 */
	RotatableVector3 selectedAmbient = new RotatableVector3(0.0f, 0.0f, 0.0f);
	RotatableVector3 selectedDiffuse = new RotatableVector3(0.0f, 0.0f, 0.0f);

	String meshName = null;
	String collisionMeshName = null;
	String diffuseTextureName = null;
	String bumpTextureName = null;
	String skinTextureName = null;
	String shaderName = null;

	/**
	 * When true, dispose frees the GPU objects itself; loadAssets sets it false because those
	 * objects then belong to the asset manager.
	 */
	boolean ownsAssets = false;
	
	/**
	 * Camera view times worldTransform, filled by updateMatrices.
	 */
	Mat4 viewMatrix = new Mat4();
	/**
	 * Light direction and camera position expressed in the model's own space, filled by
	 * updateMatrices.
	 */
	RotatableVector3 lightDirection = new RotatableVector3();
	RotatableVector3 eyePosition = new RotatableVector3();

	boolean dirtyFlag = false;

	float[] cachedVertices = null;
	/** Left out of the shadow pass when false (projectile meshes). */
	boolean castShadow = true;
	/** Instances this renderable adds to its shader group when it is drawn instanced. */
	int effectCount = 1;
	
	/**
	 * Package-private; fields start at their defaults, and the assets arrive later through
	 * setAssetNames and loadAssets.
	 */
	ModelObject(){
	}
	
	/**
	 * Only records names; nothing is fetched until loadAssets runs. The skin texture name is not
	 * set here.
	 */
	final void setAssetNames(
			String meshFileName, String diffuseTextureFileName, String bumpTextureFileName,
			String shaderName, String collisionFileName) {
		meshName = meshFileName;
		diffuseTextureName = diffuseTextureFileName;
		bumpTextureName = bumpTextureFileName;
		this.shaderName = shaderName;
		this.collisionMeshName = collisionFileName;
	}
	
	/**
	 * Fetches the named assets, which must already be loaded because AssetManager.get does not
	 * load them, then rebuilds worldTransform. On firstLoad it also needs renderSettings to be
	 * non-null and a mesh with at least one vertex.
	 */
	final void loadAssets(boolean firstLoad) {
		// The assets fetched below belong to the asset manager, so dispose will only drop its
		// references to them.
		ownsAssets = false;
		mesh = Assets.assetManager.get(meshName, InstancedMesh.class);
		if (diffuseTextureName != null)
			diffuseTexture = Assets.assetManager.get(diffuseTextureName, Texture.class);
		if (bumpTextureName != null)
			bumpTexture = Assets.assetManager.get(bumpTextureName, Texture.class);
		if (skinTextureName != null)
			skinTexture = Assets.assetManager.get(skinTextureName, Texture.class);
		if (shaderName != null)
			shader = Assets.assetManager.get(shaderName, ShaderProgram.class);
		if (collisionMeshName != null)
			collisionMesh = Assets.assetManager.get(collisionMeshName, InstancedMesh.class);
		// The transform must be current before the inverse and the world bounds below are derived
		// from it.
		updateTransform();
		// This derived data is computed once; later calls with firstLoad false only refetch the
		// assets and rebuild the transform.
		if (firstLoad) {
			// inverse world transform
			inverseWorld.set(worldTransform).inv();
			// The bounds come from the unscaled mesh; scale and pivot are applied just below.
			mesh.calculateBoundingBox(localBounds);

			// Apply local scale and pivot offset to the bounds
			localBounds.min.scl(scale).add(pivotOffset);
			localBounds.max.scl(scale).add(pivotOffset);

			// Shrink the horizontal bounds for this model type
			if (((renderSettings.flags & 0x1000) != 0) && (renderSettings.type == 11)) {
				// When both conditions hold, the x and z extents are scaled to a fifth, so min.x
				// -5 and max.x 5 become -1 and 1; y is unchanged.
				localBounds.min.x *= 0.2f;
				localBounds.max.x *= 0.2f;
				localBounds.min.z *= 0.2f;
				localBounds.max.z *= 0.2f;
			}
			
			// boundsHelper receives the adjusted local box together with the current world
			// transform.
			boundsHelper.updateFromBox(localBounds, worldTransform);

			int meshVertices = mesh.getNumVertices();
			// An empty mesh would leave worldBounds inverted-infinite and the radius at zero, so
			// it is rejected with an exception.
			if (meshVertices == 0) {
				throw new GdxRuntimeException("No vertices defined");
			}
			// Initialize world bounds for transformed vertices
			worldBounds.inf();

			// Read with absolute get calls, so the buffer position is not moved.
			FloatBuffer vertexBuffer = mesh.getVerticesBuffer();
			// Offset of the position attribute, in floats
			int vertexPositionOffset = mesh.getVertexAttribute(VertexAttributes.Usage.Position).offset / 4;
			// All attributes are 4 bytes per vertex component
			int vertexStride = mesh.getVertexSize() / 4;
			// Holds squared distances until the square root at the end, which avoids a sqrt per
			// vertex.
			float maxDistanceFromCenter = 0;
			for (int vIndex = 0; vIndex < meshVertices; ++vIndex) {
				// scratchHitPoint is shared static state and is refilled twice for each vertex.
				scratchHitPoint.set(
						vertexBuffer.get(vertexPositionOffset),
						vertexBuffer.get(vertexPositionOffset + 1),
						vertexBuffer.get(vertexPositionOffset + 2));
				// Squared length of the scaled position: vertex (2,0,0) with scale 3 gives 36,
				// which later becomes radius 6. Pivot offset and rotation are not included.
				float squareDistance = scratchHitPoint.scl(scale).len2();
				if (maxDistanceFromCenter < squareDistance)
					maxDistanceFromCenter = squareDistance;
				// The position is read again because scl above changed scratchHitPoint in place.
				scratchHitPoint.set(
						vertexBuffer.get(vertexPositionOffset),
						vertexBuffer.get(vertexPositionOffset + 1),
						vertexBuffer.get(vertexPositionOffset + 2));
				// worldTransform already contains the scale, so the unscaled position is used
				// here.
				scratchHitPoint.mul(worldTransform);
				worldBounds.ext(scratchHitPoint);
				// Steps to the same attribute in the next interleaved vertex.
				vertexPositionOffset += vertexStride;
			}
			// Converts the largest squared distance into the radius.
			boundingRadius = (float)Math.sqrt(maxDistanceFromCenter);
		}
	}
	
	/**
	 * Unloads the current textures and queues them again with Linear filtering and Repeat
	 * wrapping, keeping each texture's mipmap setting. The loads are only queued, so bindTextures
	 * must run after the asset manager has finished loading. diffuseTextureName must be non-null
	 * because it is split unconditionally.
	 */
	final void reloadTextures() {
		boolean genDiffuseMips = false;
		boolean genBumpMips = false;
		boolean genSkinMips = false;
		// Invalidate all textures to allow them to be reloaded at new resolution
		// Generate mip maps if the candidate to replace already uses them
		if (diffuseTextureName != null)
			genDiffuseMips = diffuseTexture.getTextureData().useMipMaps();
		if (bumpTextureName != null)
			genBumpMips = bumpTexture.getTextureData().useMipMaps();
		if (skinTextureName != null)
			genSkinMips = skinTexture.getTextureData().useMipMaps();
		// The mip settings are read before unloading because unload may release the texture
		// objects.
		if ((diffuseTextureName != null) && Assets.assetManager.isLoaded(diffuseTextureName))
			Assets.assetManager.unload(diffuseTextureName);
		if ((bumpTextureName != null) && Assets.assetManager.isLoaded(bumpTextureName))
			Assets.assetManager.unload(bumpTextureName);
		if ((skinTextureName != null) && Assets.assetManager.isLoaded(skinTextureName))
			Assets.assetManager.unload(skinTextureName);
		// Cleared so that no stale handle is used before bindTextures fetches the new textures.
		diffuseTexture = bumpTexture = skinTexture = null;
		TextureLoader.TextureParameter texParameter = new TextureLoader.TextureParameter();
		texParameter.genMipMaps = genDiffuseMips;
		texParameter.minFilter = Texture.TextureFilter.Linear;
		texParameter.magFilter = Texture.TextureFilter.Linear;
		texParameter.wrapU = Texture.TextureWrap.Repeat;
		texParameter.wrapV = Texture.TextureWrap.Repeat;
		String texName = diffuseTextureName;
		// Splitting on runs of '/' lets the loop drop path segments equal to 256, 512 or 1024, so
		// textures/512/tank.png becomes textures/tank.png before resolveAssetPath.
		String[] sequences = texName.split("[/]+");
		texName = "";		
		for (int i = 0; i < sequences.length; i++) {
			if (sequences[i].equals("256") ||
				sequences[i].equals("512") ||
				sequences[i].equals("1024")) continue;
			texName += sequences[i];
			// A slash follows every kept segment except the one at the last index.
			if (i < sequences.length - 1)
				texName += "/";
		}
		// Remove old quality designator size /xxx/ without altering other text
		// Diffuse texture is required for any rendered model object
		diffuseTextureName = GameSettings.resolveAssetPath(texName);
		// Queued only; the texture becomes available after loading finishes.
		Assets.assetManager.load(diffuseTextureName, Texture.class, texParameter);

		// The bump path gets the same segment stripping, while the skin texture is queued again
		// under its existing name.
		if (bumpTextureName != null) {
			texName = bumpTextureName;
			String[] bumpSequences = texName.split("[/]+");
			texName = "";		
			for (int i = 0; i < bumpSequences.length; i++) {
				if (bumpSequences[i].equals("256") ||
					bumpSequences[i].equals("512") ||
					bumpSequences[i].equals("1024")) continue;
				texName += bumpSequences[i];
				if (i < bumpSequences.length - 1)
					texName += "/";
			}
			bumpTextureName = GameSettings.resolveAssetPath(texName);
			// The same parameter object is reused for each load, with only its mip flag changed.
			texParameter.genMipMaps = genBumpMips; 
			Assets.assetManager.load(bumpTextureName, Texture.class, texParameter);
		}
		if (skinTextureName != null) {
			texParameter.genMipMaps = genSkinMips;
			Assets.assetManager.load(skinTextureName, Texture.class, texParameter);
		}
	}
	
	/**
	 * Must follow completed loading of the names queued by reloadTextures; diffuseTextureName is
	 * fetched without a null check.
	 */
	final void bindTextures() {
		// Fetch the reloaded textures from the asset manager
		diffuseTexture = Assets.assetManager.get(diffuseTextureName, Texture.class);
		if (bumpTextureName != null)
			bumpTexture = Assets.assetManager.get(bumpTextureName, Texture.class);
		if (skinTextureName != null)
			skinTexture = Assets.assetManager.get(skinTextureName, Texture.class);
	}
	
	// Rebuilds the world transform from translation, rotation, pivot offset and scale
	final void updateTransform() {
		// The steps are applied to the matrix in this sequence, so moving the pivot translate or
		// the scale relative to the rotations changes where they take effect.
		worldTransform.idt();
		worldTransform.translate(translation);
		worldTransform.rotate(1, 0, 0, rotationX);
		worldTransform.rotate(0, 1, 0, rotationY);
		worldTransform.rotate(0, 0, 1, rotationZ);
		worldTransform.translate(pivotOffset);
		worldTransform.scale(scale.x, scale.y, scale.z);
		// Exact float comparison, so a scale of 0.9999 counts as scaled.
		if ((scale.x == 1.0f) &&
			(scale.y == 1.0f) &&
			(scale.z == 1.0f) ) {
			hasScale = false;
		} else {
			hasScale = true;
		}
	}
	
	public final void setSelected(boolean selected) {
		// Assigning replaces the whole mode, which also clears any highlight bits set by setFlash.
		colorMode = selected ? COLORMODE_SELECTED : COLORMODE_NORMAL;
	}
	
	/**
	 * Player index 0 sets the team-one bit (16) and any other index sets the team-two bit (32).
	 * The selection value in the low bits is kept, so mode 1 with setFlash(true, 1) becomes 33.
	 */
	public final void setFlash(boolean highlighted, int playerIndex) {
		// Clear the old highlight
		colorMode = colorMode & ~(COLORMODE_IS_HIGHLIGHTED_TEAM1 | COLORMODE_IS_HIGHLIGHTED_TEAM2);
		if (highlighted) {
			// Set the new highlight
			colorMode |= (playerIndex == 0) ? COLORMODE_IS_HIGHLIGHTED_TEAM1 : COLORMODE_IS_HIGHLIGHTED_TEAM2;
		}
	}
	
	public final void setSelectionColor(float selectedMeshColorR, float selectedMeshColorG, float selectedMeshColorB) {		
		// The derived selection colors are used only when all three ambient components differ from
		// 1; otherwise the material colors are copied unchanged.
		if ((ambientColor.x != 1.0f) && (ambientColor.y != 1.0f) && (ambientColor.z != 1.0f)) {
			selectedDiffuse.set(selectedMeshColorR, selectedMeshColorG, selectedMeshColorB);
			// Worked example: input (0.9, 0.6, 0.3) becomes (1.125, 0.75, 0.375). Because x
			// exceeds 1, the vector is divided by 1.125 to give (1, 0.667, 0.333), and ambient is
			// then 80% of that, (0.8, 0.533, 0.267).
			selectedDiffuse.scl(1.25f);

			// Scale brightness to max per-component
			if (selectedDiffuse.x > 1.0f) selectedDiffuse.scl(1.0f / selectedDiffuse.x);
			// Each check runs after the previous rescale, so only a component that is still above
			// 1 triggers another one.
			if (selectedDiffuse.y > 1.0f) selectedDiffuse.scl(1.0f / selectedDiffuse.y);
			if (selectedDiffuse.z > 1.0f) selectedDiffuse.scl(1.0f / selectedDiffuse.z);		
			selectedAmbient.set(0.8f * selectedDiffuse.x, 0.8f * selectedDiffuse.y, 0.8f * selectedDiffuse.z);
			return;
		}
		
		selectedDiffuse.set(diffuseColor);
		selectedAmbient.set(ambientColor);
	}
	
	// Ray-triangle intersection using shared temporary vectors
	private static final Plane trianglePlane = new Plane(new RotatableVector3(), 0f);
	private static final RotatableVector3 rayPlaneHit = new RotatableVector3();
	private static final RotatableVector3 triangleEdgeA = new RotatableVector3();
	private static final RotatableVector3 triangleEdgeB = new RotatableVector3();
	private static final RotatableVector3 triangleToHit = new RotatableVector3();
	/**
	 * Returns true when the ray crosses triangle t1, t2, t3 and writes the hit to out if out is
	 * non-null. The static scratch fields make this method non-reentrant.
	 */
	private static boolean intersectTriangle(Ray ray, Vector3 t1, Vector3 t2, Vector3 t3, Vector3 out) {
		trianglePlane.set(t1, t2, t3);
		// Collinear or repeated vertices give a zero normal, so such triangles never register a
		// hit.
		if (trianglePlane.normal.isZero()) return false;
		// The ray must reach the triangle's plane before the in-triangle test below can run.
		if (!Intersector.intersectRayPlane(ray, trianglePlane, rayPlaneHit)) 
			return false;

		triangleEdgeA.set(t3).sub(t1);
		triangleEdgeB.set(t2).sub(t1);
		triangleToHit.set(rayPlaneHit).sub(t1);
		float edge0 = triangleEdgeA.dot(triangleEdgeA);
		float edge1 = triangleEdgeA.dot(triangleEdgeB);
		float edge2 = triangleEdgeA.dot(triangleToHit);
		float edge3 = triangleEdgeB.dot(triangleEdgeB);
		float edge4 = triangleEdgeB.dot(triangleToHit);

		// Test for degenerate triangle...
		float scaleFactor = (edge0 * edge3 - edge1 * edge1);
		// A zero determinant means the two edges are parallel, and the divisions below would then
		// divide by zero.
		if (scaleFactor == 0.0f) return false;

		// Barycentric coordinates of the hit point
		float u = (edge3 * edge2 - edge1 * edge4) / scaleFactor;
		// u weights edge t1 to t3 and v weights edge t1 to t2. Example: t1 (0,0,0), t2 (0,1,0), t3
		// (1,0,0) and hit (0.25,0.5,0) give edge0=1, edge1=0, edge2=0.25, edge3=1 and edge4=0.5,
		// so u=0.25, v=0.5 and u+v=0.75, which puts the point inside.
		float v = (edge0 * edge4 - edge1 * edge2) / scaleFactor;
	
		// Inclusive bounds, so a point exactly on an edge counts as a hit.
		boolean intersectionFound = (u >= 0) && (v >= 0) && (u + v <= 1);
		if (intersectionFound && out != null) out.set(rayPlaneHit);
		return intersectionFound;
	}

	// Shared vertex scratch array for ray picking
	static float[] vertexData = new float[1];
	static final RotatableVector3 triVertex0 = new RotatableVector3();
	static final RotatableVector3 triVertex1 = new RotatableVector3();
	static final RotatableVector3 triVertex2 = new RotatableVector3();
	/**
	 * Shared by pickMesh and intersectSegment; each call overwrites it.
	 */
	static final Ray pickRay = new Ray(new RotatableVector3(0, 0, 0), new RotatableVector3(0, -1, 0));
	/**
	 * Finds the nearest triangle hit of a world-space ray on the collision mesh, or on the render
	 * mesh when there is none. out must be non-null because it receives every candidate hit. On
	 * success out holds the world-space point and outModelSpace, if given, holds the model-space
	 * point. Vertices are read as a non-indexed triangle list, with the position in the first
	 * three floats of each vertex.
	 */
	final boolean pickMesh(Ray ray, Vector3 out, Vector3 outModelSpace) {
		// Translate pick ray from world space into local model space
		pickRay.set(ray).mul(inverseWorld);
		
		// Re-normalize after transform
		pickRay.direction.nor();

		InstancedMesh IMI = (collisionMesh != null) ? collisionMesh : mesh;
		// Stride in floats, assuming 4-byte components.
		int vertexStride = IMI.getVertexSize() / 4;
		int numVertices = IMI.getNumVertices();
		// Check temporary vertex array size, extend as needed
		if (vertexData.length < numVertices * vertexStride) {
			// The shared array only grows, so it stays sized for the largest mesh picked so far.
			vertexData = null;
			vertexData = new float[numVertices * vertexStride];
		}
		IMI.getVertices(vertexData);
		// Loop over triangles and cache all hits to find nearest point
		float minHitDistance = Float.MAX_VALUE;
		boolean hitFound = false;
		// Each triangle is three consecutive vertices.
		for (int triVIndex = 0; triVIndex < numVertices; triVIndex += 3)
		{
			// Unpack the position components from each vertex in the triangle
			int vertexOffset = triVIndex * vertexStride;
			int vertexOffset2 = (triVIndex + 1) * vertexStride;
			int vertexOffset3 = (triVIndex + 2) * vertexStride;
			
			if (intersectTriangle(pickRay,
					triVertex0.set(
							vertexData[vertexOffset],
							vertexData[vertexOffset + 1],
							vertexData[vertexOffset + 2]),
					triVertex1.set(
							vertexData[vertexOffset2],
							vertexData[vertexOffset2 + 1],
							vertexData[vertexOffset2 + 2]),
					triVertex2.set(
							vertexData[vertexOffset3],
							vertexData[vertexOffset3 + 1],
							vertexData[vertexOffset3 + 2]),
					out)) {
				
				// Compute the distance from the ray's origin to the detected intersection point
				triVertex0.set(out).sub(pickRay.origin);
				// Squared distance orders the hits the same way as true distance without a square
				// root; it is measured in model space.
				final float hitDistance = triVertex0.len2();
				// Cache intersection if it is the minumum hit distance
				if (hitDistance < minHitDistance) {
					// The nearest model-space hit is kept in the shared scratchHitPoint because
					// out is overwritten by every later candidate.
					scratchHitPoint.set(out);
					minHitDistance = hitDistance;
				}
				hitFound = true;
			}
		}
		
		if (hitFound){
			// Output the nearest detected intersection point in world space
			if (outModelSpace != null) outModelSpace.set(scratchHitPoint);
			out.set(scratchHitPoint);
			// The model-space hit is converted back with worldTransform, the counterpart of the
			// inverseWorld applied to the ray.
			out.mul(worldTransform);
		}
		return hitFound;
	}
	
	// Segment-mesh intersection with world/model space conversions and cached vertex unpacking
	static RotatableVector3 scratchHitPoint = new RotatableVector3();
	private static RotatableVector3 segmentStart = new RotatableVector3();
	private static RotatableVector3 segmentEnd = new RotatableVector3();
	private static RotatableVector3 segmentDelta = new RotatableVector3();
	private static RotatableVector3 segmentPlaneHit = new RotatableVector3();
	private static RotatableVector3 spareVecD = new RotatableVector3();
	
	// Static temp plane to reduce memory allocation during intersection tests
	private static Plane tmpPlane = new Plane();
	
	/**
	 * Like pickMesh, but limited to the segment from start to end and using vertex data cached per
	 * mesh name in Effects. out must be non-null; on success it holds the nearest world-space hit.
	 */
	final boolean intersectSegment(Vector3 start, Vector3 end, Vector3 out) {
		// Convert segment points from world space to model space
		segmentStart.set(start).mul(this.inverseWorld);
		segmentEnd.set(end).mul(this.inverseWorld);
		// The delta is taken after both ends are in model space, so the ray follows the
		// transformed segment.
		segmentDelta.set(segmentEnd).sub(segmentStart);
		// Ray along the segment for the triangle test
		pickRay.set(segmentStart, segmentDelta);
		pickRay.direction.nor();

		// Cached model mesh vertices avoid repeated unpack overhead
		Effects.CachedVertices IMI = null;
		// The cache is keyed by meshName alone, so every object with the same mesh name reads the
		// vertices stored by the first one, including that object's choice of collision mesh.
		if (Effects.contains(meshName)) {
			IMI = Effects.get(meshName);
		} else {
			// Fill a new cache entry from the collision mesh or the render mesh
			IMI = Effects.create(meshName);
			IMI.vertexStride = ((collisionMesh != null ? collisionMesh : mesh)).getVertexSize() / 4;
			IMI.vertexCount = ((collisionMesh != null ? collisionMesh : mesh)).getNumVertices();
			// Check that vertex array is not only initialized but has the correct size
			if ((IMI.vertices == null) || (IMI.vertices.length < IMI.vertexCount * IMI.vertexStride)) {
				IMI.vertices = null;
				IMI.vertices = new float[IMI.vertexCount * IMI.vertexStride];
			}
			((collisionMesh != null) ? collisionMesh : mesh).getVertices(IMI.vertices);
		}
		// Loop over triangles and cache all hits to find nearest point
		float minHitDistance = Float.MAX_VALUE;
		boolean hitFound = false;
		for (int triVIndex = 0; triVIndex < IMI.vertexCount; triVIndex += 3) {
			// Unpack the position components from each vertex in the triangle
			int vertexOffset = triVIndex * IMI.vertexStride;
			int vertexOffset2 = (triVIndex + 1) * IMI.vertexStride;
			int vertexOffset3 = (triVIndex + 2) * IMI.vertexStride;
		
			triVertex0.set(
					IMI.vertices[vertexOffset],
					IMI.vertices[vertexOffset + 1],
					IMI.vertices[vertexOffset + 2]);
			triVertex1.set(
					IMI.vertices[vertexOffset2],
					IMI.vertices[vertexOffset2 + 1],
					IMI.vertices[vertexOffset2 + 2]);
			triVertex2.set(
					IMI.vertices[vertexOffset3],
					IMI.vertices[vertexOffset3 + 1],
					IMI.vertices[vertexOffset3 + 2]);
			
			// The cheaper segment-plane test rejects a triangle whose plane the segment does not
			// cross between its endpoints, before the full triangle test runs.
			tmpPlane.set(triVertex0, triVertex1, triVertex2);
			// Test intersection interval on plane as early-out test
			if (Intersector.intersectSegmentPlane(segmentStart, segmentEnd, tmpPlane, segmentPlaneHit)) {
				// Test full triangle hit when segment overlaps a triangle
				if (intersectTriangle(pickRay, triVertex0, triVertex1, triVertex2, out)) {
					// Compute the distance from the ray's origin to the detected intersection point
					triVertex0.set(out).sub(pickRay.origin);
					final float hitDistance = triVertex0.len2();
					// Cache intersection if it is the minumum hit distance
					if (hitDistance < minHitDistance) {
						scratchHitPoint.set(out);
						minHitDistance = hitDistance;
					}
					hitFound = true;
				}
			}
		}
		
		// Unlike pickMesh, this method returns no model-space point.
		if (hitFound){
			// Output the nearest detected intersection point in world space
			out.set(scratchHitPoint);
			out.mul(worldTransform);
		}
		return hitFound;
	}
	
	// Individual model matrices
	private void updateMatrices(Camera camera, boolean updateModelView, boolean updateEyePosition, boolean updateLightDirection) {
		// Each flag gates one product, so callers can skip work their shader does not use.
		if (updateModelView) {
			// The view matrix times the world transform gives this object's model-view matrix.
			viewMatrix.set(camera.view).mul(worldTransform);
		}
		if (updateEyePosition) {
			eyePosition.set(camera.position.x, camera.position.y, camera.position.z);
			// Expressed in model space with inverseWorld, as is lightDirection below.
			eyePosition.mul(this.inverseWorld);
		}
		if (updateLightDirection) {
			// Needs renderSettings to be non-null. Each axis of the global light direction is
			// scaled by the product of its scale and the object's scale before the vector is moved
			// into model space.
			float adjustedScaleX = renderSettings.scale.x * scale.x;
			float adjustedScaleY = renderSettings.scale.y * scale.y;
			float adjustedScaleZ = renderSettings.scale.z * scale.z;
			lightDirection.set(
					BattleDirector.lightDir.x * adjustedScaleX,
					BattleDirector.lightDir.y * adjustedScaleY,
					BattleDirector.lightDir.z * adjustedScaleZ);
			
			// Transform light direction vector from world space to model space
			lightDirection.set(
					lightDirection.x * inverseWorld.val[0] + lightDirection.y * inverseWorld.val[4]
							+ lightDirection.z * inverseWorld.val[8] + 0.0f,
					lightDirection.x * inverseWorld.val[1] + lightDirection.y * inverseWorld.val[5]
							+ lightDirection.z * inverseWorld.val[9] + 0.0f,
					lightDirection.x * inverseWorld.val[2] + lightDirection.y * inverseWorld.val[6]
							+ lightDirection.z * inverseWorld.val[10] + 0.0f);
			// The nine elements used leave out translation (the added 0.0f stands for w = 0), and
			// renormalizing removes the length change that scale in inverseWorld introduces.
			lightDirection.nor();
		}
	}

	// Returns the offset after the packed data
	final int packInstanceData(FloatArray instancedData, Camera camera, int vectorOffset) {
		// Skybox models need only the model-view matrix
		if (renderSettings.flags == 1048576) updateMatrices(camera, true, false, false);
		else updateMatrices(camera, true, true, true);

		// Add the instanced transform matrix for the shader
		instancedData.addAll(viewMatrix.val, 0, 16);
		// Each call appends one instance's floats and returns the offset plus their count. A
		// non-skybox object with colorMode 0 adds 16 + 4 + 4 + 4 + 3 + 3 = 34 floats, or 50 when
		// the shader has i_mvpLight0; the skybox flag value gives 16 + 4 = 20.
		vectorOffset += 16;

		// Skybox only requires ambient color
		if (renderSettings.flags == 1048576) {
			// Only the exact values 0 and 1 add a color here.
			if (colorMode == 0)
				instancedData.add(ambientColor.x, ambientColor.y, ambientColor.z, alpha);
			else if (colorMode == 1)
				instancedData.add(selectedAmbient.x, selectedAmbient.y, selectedAmbient.z, alpha);
			vectorOffset += 4;
		} else {
			// Add the pre-transformed object material and light direction
			// Changing the order of these values changes indexing in shader...
			if (colorMode == 0) {
				// Ambient and diffuse are multiplied component by component by
				// BattleDirector.unitScale before upload.
				instancedData.add(ambientColor.x * BattleDirector.unitScale.x,
						ambientColor.y * BattleDirector.unitScale.y,
						ambientColor.z * BattleDirector.unitScale.z, alpha);
				vectorOffset += 4;
				instancedData.add(diffuseColor.x * BattleDirector.unitScale.x,
						diffuseColor.y * BattleDirector.unitScale.y,
						diffuseColor.z * BattleDirector.unitScale.z, alpha);
				vectorOffset += 4;
			} else if (colorMode == 1) {
				instancedData.add(selectedAmbient.x * BattleDirector.unitScale.x,
						selectedAmbient.y * BattleDirector.unitScale.y,
						selectedAmbient.z * BattleDirector.unitScale.z, alpha);
				vectorOffset += 4;
				instancedData.add(selectedDiffuse.x * BattleDirector.unitScale.x,
						selectedDiffuse.y * BattleDirector.unitScale.y,
						selectedDiffuse.z * BattleDirector.unitScale.z, alpha);
				vectorOffset += 4;
			} else if ((colorMode & COLORMODE_IS_HIGHLIGHTED_TEAM1) != 0) {
				// The team-one highlight uses a fixed red for both ambient and diffuse. It
				// overrides selection because colorMode is then no longer exactly 0 or 1.
				instancedData.add(1.0f, 0.1f, 0.1f, alpha);
				vectorOffset += 4;
				instancedData.add(1.0f, 0.1f, 0.1f, alpha);
				vectorOffset += 4;
			} else if ((colorMode & COLORMODE_IS_HIGHLIGHTED_TEAM2) != 0) {
				// The team-two highlight uses a fixed blue; if both bits were set, team one would
				// win because it is tested first.
				instancedData.add(0.0f, 0.3f, 1.0f, alpha);
				vectorOffset += 4;
				instancedData.add(0.0f, 0.3f, 1.0f, alpha);
				vectorOffset += 4;
			}

			// Specular is packed for every non-skybox color mode, and it carries specularAlpha
			// instead of alpha.
			instancedData.add(specularColor.x * BattleDirector.unitScale.x,
					specularColor.y * BattleDirector.unitScale.y,
					specularColor.z * BattleDirector.unitScale.z, specularAlpha);
			vectorOffset += 4;

			// Light direction and eye position take three floats each, in model space as computed
			// by updateMatrices.
			instancedData.add(lightDirection.x, lightDirection.y, lightDirection.z);
			instancedData.add(eyePosition.x, eyePosition.y, eyePosition.z);

			vectorOffset += 3 + 3;
			
			// Not every shader contains a light matrix attribute
			if (shader.hasAttribute("i_mvpLight0")) {
				// The light camera's combined matrix times this object's world transform, the same
				// product that renderWithLighting sends as u_lightProjTrans.
				scratchLightMatrix.set(Assets.lightCamera.combined).mul(worldTransform);
				instancedData.addAll(scratchLightMatrix.val, 0, 16);
				vectorOffset += 16;
			}
		}
		return vectorOffset;
	}

	// Returns the offset after the packed data
	static Mat4 scratchLightMatrix = new Mat4();
	static Mat4 scratchMatrixB = new Mat4();
	static Mat4 scratchMatrixC = new Mat4();
	/**
	 * Appends as many floats as packInstanceData does for the same object and shader when
	 * colorMode is 0, 1 or a highlight: 20 for the skybox flag, otherwise 34 or 50. Here the first
	 * matrix is the world transform rather than view times world, and the material, light and
	 * light-matrix slots hold fixed fillers.
	 */
	final int packShadowData(FloatArray instancedData, int vectorOffset) {
		// Position in scaled and translated world space
		scratchHitPoint.set(translation).mul(worldTransform);
		OrthographicCamera lightCamera = Assets.lightCamera;
		instancedData.addAll(worldTransform.val, 0, 16);
		// Takes the slot where packInstanceData puts the ambient color.
		instancedData.add(1.0f, 0.0f, 0.0f, 1.0f);
		vectorOffset += 16 + 4;
		
		// The same skybox flag test as in packInstanceData keeps the two layouts in step.
		if (renderSettings.flags != 1048576) {		
			// Placeholder material and lighting values
			instancedData.add(1.0f, 0.0f, 0.0f, 1.0f);
			instancedData.add(1.0f, 0.0f, 0.0f, 1.0f);
			instancedData.add(0.0f, 0.0f, 0.0f);
			instancedData.add(0.0f, 0.0f, 0.0f);
			vectorOffset += 4 * 2 + 3 * 2;

			// Checked against the same shader attribute as in packInstanceData, so the 16 zeros
			// line up with the light-matrix slot.
			if (shader.hasAttribute("i_mvpLight0")) {
				// Zero placeholder for the light matrix
				instancedData.add(0.0f, 0.0f, 0.0f, 0.0f);
				instancedData.add(0.0f, 0.0f, 0.0f, 0.0f);
				instancedData.add(0.0f, 0.0f, 0.0f, 0.0f);
				instancedData.add(0.0f, 0.0f, 0.0f, 0.0f);
				vectorOffset += 16;
			}
		}
		return vectorOffset;
	}

	// Sets shader uniforms and textures, then renders the mesh
	final void renderWithShader(Camera camera) {
		// Expects the caller to have bound the shader, since uniform setters act on the program in
		// use. Only the projection matrix is set here; no model-view uniform is sent.
		shader.setUniformMatrix("u_pMatrix", camera.projection);
		// Highlight bits take priority over the fog settings: the fog terms are zeroed, while the
		// fourth value still reports whether a skin texture is present (1) or not (0).
		if ((colorMode & (COLORMODE_IS_HIGHLIGHTED_TEAM1 | COLORMODE_IS_HIGHLIGHTED_TEAM2)) != 0) {
			// Disable fog for highlighted models
			if (shader.hasUniform("u_fogParams"))
				shader.setUniformf("u_fogParams", 0.0f, 0.0f, 0.0f, (skinTexture == null) ? 0.0f : 1.0f);
		} else if (fogEnabled) {
			// The fog color is sent only when braveSpeed is nonzero.
			if (shader.hasUniform("u_fogParams"))
				shader.setUniformf("u_fogParams", BattleDirector.braveSpeed, 0.001f * BattleDirector.fogNear, 0.001f * BattleDirector.fogFar, (skinTexture == null) ? 0.0f : 1.0f);
			// Equivallent to disabling fog
			if ((BattleDirector.braveSpeed != 0) && shader.hasUniform("u_fogColor"))
				shader.setUniformf("u_fogColor", BattleDirector.fogColor.x, BattleDirector.fogColor.y, BattleDirector.fogColor.z, 1.0f);
		} else {
			if (shader.hasUniform("u_fogParams"))
				shader.setUniformf("u_fogParams", 0.0f, 0.0f, 0.0f, (skinTexture == null) ? 0.0f : 1.0f);
		}
		
		if (colorMultEnabled) {
			// A shader without the uniform turns the flag off for good, so a later shader that has
			// it will not receive colorMult until the flag is set again.
			if (shader.hasUniform("u_colorMult"))
				shader.setUniformf("u_colorMult", colorMult);
			else // disable unused feature 
				colorMultEnabled = false;
		}
		if (textureShiftEnabled) {
			if (shader.hasUniform("u_vecTextureShift"))
				shader.setUniformf("u_vecTextureShift", textureShiftU, textureShiftV);
			else // disable unused feature 
				textureShiftEnabled = false;
		}
		
		if (outlineEnabled) {
			if (shader.hasUniform("u_outlineColor") && shader.hasUniform("u_outlineDotFactor")) {
				shader.setUniformf("u_outlineColor", outlineColor.r, outlineColor.g, outlineColor.b, outlineColor.a);
				shader.setUniformf("u_outlineDotFactor", outlineWidth);
			} else // disable unused feature 
				outlineEnabled = false;
		}
		
		// Bump texture is not required for all models
		int texUnitActive = GL30.GL_TEXTURE0 + 1;
		// Texture units are handed out in order: bump on unit 1, then skin and shadow map on the
		// next free units. With a bump texture, skin gets 2 and the shadow map 3; without one the
		// counter restarts at unit 0, so skin gets 1 and the shadow map 2.
		if (shader.hasUniform("u_bumpMap")) {
			if (bumpTexture != null) {
				Gdx.gl30.glActiveTexture(GL30.GL_TEXTURE0 + 1);
				bumpTexture.bind();
				shader.setUniformi("u_bumpMap", 1);
			} else {
				// With no bump texture, the sampler points at unit 0.
				shader.setUniformi("u_bumpMap", 0);
				texUnitActive = GL30.GL_TEXTURE0;
			}
		} else {
			texUnitActive = GL30.GL_TEXTURE0;
		}

		// Skin texture is not required for all models
		if (shader.hasUniform("u_skin")) {
			if (skinTexture != null) {
				texUnitActive++;
				Gdx.gl30.glActiveTexture(texUnitActive);
				skinTexture.bind();
				shader.setUniformi("u_skin", texUnitActive - GL30.GL_TEXTURE0);
			} else {
				shader.setUniformi("u_skin", 0);
			}
		}

		if (shader.hasUniform("u_shadowMap")) {
			// The shadow map is bound only when a shadow buffer exists and
			// GameSettings.resolutionIndex is 1; otherwise its sampler points at unit 0.
			if ((Assets.shadowMapBuffer != null) && (GameSettings.resolutionIndex == 1)) {
				texUnitActive++;
				Gdx.gl30.glActiveTexture(texUnitActive);
				Assets.shadowMapBuffer.getColorBufferTexture().bind();
				shader.setUniformi("u_shadowMap", texUnitActive - GL30.GL_TEXTURE0);
			} else {
				shader.setUniformi("u_shadowMap", 0);
			}
		}
		
		// Restore texture unit 0 as active
		Gdx.gl30.glActiveTexture(GL30.GL_TEXTURE0);
		
		mesh.render(shader, GL30.GL_TRIANGLES);
	}

	// Sets lighting and material uniforms and textures, then optionally renders the mesh
	final void renderWithLighting(Camera camera, boolean updateModelView, boolean updateLightDirection, boolean doRender) {
		// Queried first, so updateMatrices computes the eye position only when the shader reads
		// it, and the light direction only when the object is lit and the shader reads it.
		boolean eyeUniform = shader.hasUniform("u_vecEyePosModel");
		boolean lightUniform = shader.hasUniform("u_vecToLightModelNorm");
		updateMatrices(camera, updateModelView, eyeUniform, lit && lightUniform);

		if (shader.hasUniform("u_mvMatrix")) {
			// Without a model-view update the raw camera view is sent, so the mesh is drawn as if
			// worldTransform were the identity.
			if (updateModelView) shader.setUniformMatrix("u_mvMatrix", viewMatrix);
			else shader.setUniformMatrix("u_mvMatrix", camera.view);
		}
		shader.setUniformMatrix("u_pMatrix", camera.projection);
		
		if (eyeUniform)
			shader.setUniformf("u_vecEyePosModel", eyePosition.x, eyePosition.y, eyePosition.z);

		if (lit) {
			if (lightUniform) shader.setUniformf("u_vecToLightModelNorm", lightDirection.x, lightDirection.y, lightDirection.z);
			// updateLightDirection gates the ambient and diffuse material uniforms here, not the
			// light vector, which follows lit and the shader check above.
			if (updateLightDirection) {
				if (colorMode == 0) {
					if (shader.hasUniform("u_materialAmbient"))
						shader.setUniformf("u_materialAmbient", ambientColor.x * BattleDirector.unitScale.x,
								ambientColor.y * BattleDirector.unitScale.y,
								ambientColor.z * BattleDirector.unitScale.z, alpha);
					if (shader.hasUniform("u_materialDiffuse"))
						shader.setUniformf("u_materialDiffuse", diffuseColor.x * BattleDirector.unitScale.x,
								diffuseColor.y * BattleDirector.unitScale.y,
								diffuseColor.z * BattleDirector.unitScale.z, alpha);
				} else if (colorMode == 1) {
					if (shader.hasUniform("u_materialAmbient"))
						shader.setUniformf("u_materialAmbient", selectedAmbient.x * BattleDirector.unitScale.x,
								selectedAmbient.y * BattleDirector.unitScale.y,
								selectedAmbient.z * BattleDirector.unitScale.z, alpha);
					if (shader.hasUniform("u_materialDiffuse"))
						shader.setUniformf("u_materialDiffuse", selectedDiffuse.x * BattleDirector.unitScale.x,
								selectedDiffuse.y * BattleDirector.unitScale.y,
								selectedDiffuse.z * BattleDirector.unitScale.z, alpha);
				} else if ((colorMode & COLORMODE_IS_HIGHLIGHTED_TEAM1) != 0) {
					if (shader.hasUniform("u_materialAmbient"))
						shader.setUniformf("u_materialAmbient", 1.0f, 0.1f, 0.1f, alpha);
					if (shader.hasUniform("u_materialDiffuse"))
						shader.setUniformf("u_materialDiffuse", 1.0f, 0.1f, 0.1f, alpha);
				} else if ((colorMode & COLORMODE_IS_HIGHLIGHTED_TEAM2) != 0) {
					if (shader.hasUniform("u_materialAmbient"))
						shader.setUniformf("u_materialAmbient", 0.0f, 0.3f, 1.0f, alpha);
					if (shader.hasUniform("u_materialDiffuse"))
						shader.setUniformf("u_materialDiffuse", 0.0f, 0.3f, 1.0f, alpha);
				}
			}
			if (shader.hasUniform("u_materialSpecular"))
				shader.setUniformf("u_materialSpecular", specularColor.x * BattleDirector.unitScale.x,
						specularColor.y * BattleDirector.unitScale.y,
						specularColor.z * BattleDirector.unitScale.z, specularAlpha);
		} else {
			// Unlit objects receive only ambient, without the unitScale factor that the lit path
			// applies.
			if (colorMode == 0) {
				if (shader.hasUniform("u_materialAmbient")) {
					shader.setUniformf("u_materialAmbient", ambientColor.x, ambientColor.y, ambientColor.z, alpha);
				}
			}
			else if (colorMode == 1) {
				if (shader.hasUniform("u_materialAmbient"))
					shader.setUniformf("u_materialAmbient", selectedAmbient.x, selectedAmbient.y, selectedAmbient.z, alpha);
			} else if ((colorMode & COLORMODE_IS_HIGHLIGHTED_TEAM1) != 0) {
				if (shader.hasUniform("u_materialAmbient"))
					shader.setUniformf("u_materialAmbient", 1.0f, 0.1f, 0.1f, alpha);
			} else if ((colorMode & COLORMODE_IS_HIGHLIGHTED_TEAM2) != 0) {
				if (shader.hasUniform("u_materialAmbient"))
					shader.setUniformf("u_materialAmbient", 0.0f, 0.3f, 1.0f, alpha);
			}
		}
		
		if ((colorMode & (COLORMODE_IS_HIGHLIGHTED_TEAM1 | COLORMODE_IS_HIGHLIGHTED_TEAM2)) != 0) {
			// Disable fog for highlighted models
			if (shader.hasUniform("u_fogParams"))
				shader.setUniformf("u_fogParams", 0.0f, 0.0f, 0.0f, (skinTexture == null) ? 0.0f : 1.0f);
		} else if (fogEnabled) {
			// Unlike renderWithShader, the fog color is sent whenever fog is on, regardless of
			// braveSpeed.
			if (shader.hasUniform("u_fogColor"))
				shader.setUniformf("u_fogColor", BattleDirector.fogColor.x, BattleDirector.fogColor.y, BattleDirector.fogColor.z, 1.0f);
			if (shader.hasUniform("u_fogParams"))
				shader.setUniformf("u_fogParams", BattleDirector.braveSpeed, 0.001f * BattleDirector.fogNear, 0.001f * BattleDirector.fogFar, (skinTexture == null) ? 0.0f : 1.0f);
		} else {
			if (shader.hasUniform("u_fogParams"))
				shader.setUniformf("u_fogParams", 0.0f, 0.0f, 0.0f, (skinTexture == null) ? 0.0f : 1.0f);
		}
		// colorMult falls back to 1 when disabled, so a value left by an earlier draw with the
		// same shader program does not carry over.
		if (shader.hasUniform("u_colorMult")) {
			if (colorMultEnabled) {
				shader.setUniformf("u_colorMult", colorMult);
			} else shader.setUniformf("u_colorMult", 1.0f);
		}
		// Disable unused feature 
		if (textureShiftEnabled) {
			if (shader.hasUniform("u_vecTextureShift"))
				shader.setUniformf("u_vecTextureShift", textureShiftU, textureShiftV);
			else textureShiftEnabled = false;
		}
		
		if (outlineEnabled) {
			if (shader.hasUniform("u_outlineColor") && shader.hasUniform("u_outlineDotFactor")) {
				shader.setUniformf("u_outlineColor", outlineColor.r, outlineColor.g, outlineColor.b, outlineColor.a);
				shader.setUniformf("u_outlineDotFactor", outlineWidth);
			} else // disable unused feature 
				outlineEnabled = false;
		}
		
		// Bump texture is not required for all models
		int texUnitActive = GL20.GL_TEXTURE0 + 1;
		if (shader.hasUniform("u_bumpMap")) {
			if (bumpTexture != null) {
				Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + 1);
				bumpTexture.bind();
				shader.setUniformi("u_bumpMap", 1);
			} else {
				shader.setUniformi("u_bumpMap", 0);
				texUnitActive = GL20.GL_TEXTURE0;
			}
		} else {
			texUnitActive = GL20.GL_TEXTURE0;
		}

		// Skin texture is not required for all models
		if (shader.hasUniform("u_skin")) {
			if (skinTexture != null) {
				texUnitActive++;
				Gdx.gl20.glActiveTexture(texUnitActive);
				skinTexture.bind();
				shader.setUniformi("u_skin", texUnitActive - GL20.GL_TEXTURE0);
			} else {
				shader.setUniformi("u_skin", 0);
			}
		}

		if (shader.hasUniform("u_shadowMap")) {
			// Besides the sampler, the shadow path sends u_lightProjTrans, the light camera's
			// combined matrix times worldTransform.
			if ((Assets.shadowMapBuffer != null) && (GameSettings.resolutionIndex == 1)) {
				texUnitActive++;
				Gdx.gl20.glActiveTexture(texUnitActive);
				Assets.shadowMapBuffer.getColorBufferTexture().bind();
				shader.setUniformi("u_shadowMap", texUnitActive - GL20.GL_TEXTURE0);
				scratchLightMatrix.set(Assets.lightCamera.combined).mul(worldTransform);
				shader.setUniformMatrix("u_lightProjTrans", scratchLightMatrix);
			} else {
				shader.setUniformi("u_shadowMap", 0);
			}
		}
		
		// Restore texture unit 0 as active
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);

		// With doRender false, only the uniform and texture state is prepared and nothing is
		// drawn.
		if (doRender) 
			mesh.render(shader, GL20.GL_TRIANGLES);
	}

	static RotatableVector3 spareVecE = new RotatableVector3();
	static RotatableVector3 spareVecF = new RotatableVector3();
	/**
	 * Draws with Assets.shadowGenShader, using the world transform as u_mMatrix; the caller must
	 * have bound that shader. It also overwrites the shared scratchHitPoint with the transformed
	 * translation.
	 */
	final void renderTransformed() {
		scratchHitPoint.set(translation).mul(worldTransform);
		Assets.shadowGenShader.setUniformMatrix("u_mMatrix", worldTransform);
		mesh.render(Assets.shadowGenShader, GL20.GL_TRIANGLES);
	}
	
	/**
	 * The same draw as renderTransformed, without touching scratchHitPoint.
	 */
	final void renderDirect() {
		Assets.shadowGenShader.setUniformMatrix("u_mMatrix", worldTransform);
		mesh.render(Assets.shadowGenShader, GL20.GL_TRIANGLES);
	}
	
	/**
	 * After this call the object is unusable because its transforms, bounds and colors are null.
	 * An asset name is cleared only when the manager still had that asset loaded.
	 */
	public final void dispose() {
		// With ownsAssets set, the GPU objects are disposed here directly instead of only being
		// dereferenced.
		if (ownsAssets) {
			if (mesh != null) {
				mesh.dispose();
				mesh = null;
			}			
			if (diffuseTexture != null) {
				diffuseTexture.dispose();
				diffuseTexture = null;
			}
			if (bumpTexture != null) {
				bumpTexture.dispose();
				bumpTexture = null;
			}
			if (shader != null) {
				shader.dispose();
				shader = null;
			}
			if (collisionMesh != null) {
				collisionMesh.dispose();
				collisionMesh = null;
			}
		} else {
			// Assets are owned by the asset manager; only drop the references
			mesh = null;
			diffuseTexture = null;
			bumpTexture = null;
			shader = null;
			collisionMesh = null;
		}

		worldTransform = null;
		inverseWorld = null;
		localBounds = null;
		worldBounds = null;
		boundsHelper = null;
		
		renderSettings = null;
		
		translation = null;
		pivotOffset = null;
		scale = null;

		ambientColor = null;
		diffuseColor = null;
		specularColor = null;
		
		// Unload the named assets that are still loaded
		if ((meshName != null) && Assets.assetManager.isLoaded(meshName)) {
			// unload lowers the asset manager's reference count, and the asset is released only
			// when no other holder remains.
			Assets.assetManager.unload(meshName);
			meshName = null;
		}
		if ((collisionMeshName != null) && Assets.assetManager.isLoaded(collisionMeshName)) {
			Assets.assetManager.unload(collisionMeshName);
			collisionMeshName = null;
		}
		if ((diffuseTextureName != null) && Assets.assetManager.isLoaded(diffuseTextureName)) {
			Assets.assetManager.unload(diffuseTextureName);
			diffuseTextureName = null;
		}
		if ((bumpTextureName != null) && Assets.assetManager.isLoaded(bumpTextureName)) {
			Assets.assetManager.unload(bumpTextureName);
			bumpTextureName = null;
		}
		if ((skinTextureName != null) && Assets.assetManager.isLoaded(skinTextureName)) {
			new StringBuilder("Assets.m_Manager.unload(m_TextureSkinName) : ").append(skinTextureName);
			Game2.logTrace();
			Assets.assetManager.unload(skinTextureName);
			skinTextureName = null;
		}
		if ((shaderName != null) && Assets.assetManager.isLoaded(shaderName)) {
			Assets.assetManager.unload(shaderName);
			shaderName = null;
		}
	}
}
