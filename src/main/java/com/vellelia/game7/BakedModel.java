/*
 * Merges the vertex data of many model parts into one large mesh per spec on the first update,
 * turning each MeshSpec into a ModelObject that renders with this object's settings. update grows
 * the inherited parts array to match partSpecs and uploads the joined cached vertices. After that
 * it only resets the transform once and reports true.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

public final class BakedModel extends Tank {

	private boolean identityDone = false;
	private boolean built = false;
	/**
	 * One entry per merged mesh; entry i becomes parts[i].
	 */
	private Array<MeshSpec> partSpecs;

	BakedModel() {
		partSpecs = new Array<>(1);
	}

	public final static class MeshSpec {
		Array<ModelObject> parts = new Array<>();
		VertexAttributes attributes;
		Texture texture;
		ShaderProgram shader;
		int vertexCount = 0;
	}

	@Override
	public final boolean update(float delta, Renderer renderer) {
		if (!built) {
			if (parts == null)
				parts = new ModelObject[partSpecs.size];
			else if (parts.length < partSpecs.size) {
				ModelObject[] old = parts;
				parts = new ModelObject[partSpecs.size];
				// Existing ModelObjects are carried over so the null check below reuses them
				// instead of replacing them.
				for (int i = 0, n = old.length; i < n; ++i) {
					parts[i] = old[i];
				}
			}
				for (int i = 0; i < partSpecs.size; ++i) {
					final MeshSpec spec = partSpecs.get(i);
					if (parts[i] == null)
						parts[i] = new ModelObject();
					parts[i].renderSettings = this;
					// The mesh holds at least 1500000 vertices: a spec of 2000 vertices still gets
					// 1500000, while one of 1600000 gets 1600000.
					parts[i].mesh = new InstancedMesh(false,
						spec.vertexCount >= 1500000 ? spec.vertexCount : 1500000, 0, spec.attributes);
					parts[i].diffuseTexture = spec.texture;
					parts[i].shader = spec.shader;

					// The spec's cachedVertices together must fit in vertexCount times vertexSize
					// floats, or arraycopy throws.
					float[] data = new float[spec.vertexCount * spec.attributes.vertexSize];
					ModelObject o = null;
					int currentSize = 0;
					for (int j = 0, l = spec.parts.size; j < l; ++j) {
						o = spec.parts.get(j);
						System.arraycopy(o.cachedVertices, 0, data, currentSize, o.cachedVertices.length);
						currentSize += o.cachedVertices.length;
					}
					// Specular settings come from the last part in the spec; with no parts they
					// keep their defaults.
					if (o != null) {
						parts[i].specularColor.set(o.specularColor);
						parts[i].specularAlpha = o.specularAlpha;
					}
					parts[i].mesh.setVertices(data, 0, currentSize);
					updateParts(delta);
					built = true;
				}
		}
		if (!identityDone) {
			identityDone = true;
			transform.idt();
		}
		return true;
	}
}
