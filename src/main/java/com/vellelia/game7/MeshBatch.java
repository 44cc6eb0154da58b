/*
 * Gathers the cached vertices of submitted models into CPU-side buffers grouped by vertex
 * attributes, then in end2 uploads each buffer into a pooled mesh and draws it. Calls go begin2,
 * any number of submit, then end2; begin2 twice, or end2 without begin2, throws. Buffers stay in
 * the list after end2 and are reused, with null attributes marking a free one, and the pool takes
 * back its meshes after every end2.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.GdxRuntimeException;

public final class MeshBatch {

	private boolean begun = false;
	private boolean dirty = false;
	private int reserved = 0;
	private Array<BatchBuffer> buffers = new Array<>();
	private MeshPool pool;
	private int submitCount = 0;
	com.vellelia.game7.math.Mat4 averager = new com.vellelia.game7.math.Mat4();

	public final static class BatchBuffer {
		private VertexAttributes attributes;
		private int vertexCount = 0;
		private int capacity = 0;
		private FloatArray data = new FloatArray();
	}

	// Cuts down on minor allocations
	public final static class ExactMeshPool implements MeshPool {

		private Array<Mesh> freeMeshes = new Array<>();
		private Array<Mesh> usedMeshes = new Array<>();

		@Override
		public void reset() {
			freeMeshes.addAll(usedMeshes);
			usedMeshes.clear();
		}

		@Override
		public Mesh obtain(VertexAttributes attributes, int maxVertices) {
			for (int i = 0, n = freeMeshes.size; i < n; ++i) {
				final Mesh mesh = freeMeshes.get(i);
				if (mesh.getVertexAttributes().equals(attributes)
					&& mesh.getMaxVertices() >= maxVertices
					&& mesh.getMaxIndices() == 0) {
					freeMeshes.removeIndex(i);
					usedMeshes.add(mesh);
					return mesh;
				}
			}
			Mesh mesh = new Mesh(true, maxVertices, 0, attributes);
			usedMeshes.add(mesh);
			return mesh;
		}

		@Override
		public void dispose() {
			for (Mesh mesh : usedMeshes)
				mesh.dispose();
			usedMeshes.clear();
			for (Mesh mesh : freeMeshes)
				mesh.dispose();
			freeMeshes.clear();
		}
	}

	public interface MeshPool extends Disposable {
		void reset();
		Mesh obtain (VertexAttributes attributes, int maxVertices);
	}

	public final static class GrowingMeshPool implements MeshPool {

		private Array<Mesh> freeMeshes = new Array<>();
		private Array<Mesh> usedMeshes = new Array<>();

		public GrowingMeshPool() {}

		@Override
		public void reset() {
			freeMeshes.addAll(usedMeshes);
			usedMeshes.clear();
		}

		@Override
		public Mesh obtain(VertexAttributes attributes, int maxVertices) {
			for (int i = 0, n = freeMeshes.size; i < n; ++i) {
				final Mesh mesh = freeMeshes.get(i);
				if (mesh.getVertexAttributes().equals(attributes)
					&& mesh.getMaxVertices() >= maxVertices && mesh.getMaxIndices() >= 0) {
					freeMeshes.removeIndex(i);
					usedMeshes.add(mesh);
					return mesh;
				}
			}
			// New meshes always hold 32768 vertices whatever maxVertices asks, the same as the
			// buffer capacity submit uses with this pool.
			Mesh mesh = new Mesh(false, 32768, 0, attributes);
			usedMeshes.add(mesh);
			return mesh;
		}

		@Override
		public void dispose() {
			for (Mesh mesh : usedMeshes)
				mesh.dispose();
			usedMeshes.clear();
			for (Mesh mesh : freeMeshes)
				mesh.dispose();
			freeMeshes.clear();
		}
	}

	MeshBatch (MeshPool pool) {
		this.pool = pool;
	}

	MeshBatch () {
		this(new GrowingMeshPool());
	}

	public final void begin2() {
		if (begun) throw new GdxRuntimeException("Call begin() twice");
		begun = true;
		submitCount = 0;
	}

	/**
	 * Appends to the first buffer that is free or has matching attributes and room, otherwise to a
	 * new buffer. vertexCount grows by the mesh's max vertices, not by the length of
	 * cachedVertices.
	 */
	public final void submit(ModelObject model) {

		VertexAttributes attr = model.mesh.getVertexAttributes();
		int nVerts = model.mesh.getMaxVertices();
		model.mesh.getVertexSize();

		int size = buffers.size;
		boolean added = false;
		for (int i = 0; i < size; ++i) {
			BatchBuffer buffer = buffers.get(i);
			if (buffer.attributes == null || (buffer.attributes.equals(attr)
				&& buffer.vertexCount + nVerts < buffer.capacity)) {
				buffer.vertexCount += nVerts;
				buffer.attributes = attr;
				buffer.data.ensureCapacity(buffer.vertexCount * attr.vertexSize);
				buffer.data.addAll(model.cachedVertices);
				// Setting i to size stops the search at the first fit.
				i = size;
				added = true;
			}
		}
		if (!added) {
			BatchBuffer buffer = new BatchBuffer();
			// Capacity follows the pool type: 32768 with GrowingMeshPool, 1600000 with any other
			// pool.
			if (pool instanceof GrowingMeshPool)
				buffer.capacity = 32768;
			else
				buffer.capacity = 1600000;
			buffer.attributes = attr;
			buffer.vertexCount += nVerts;
			buffer.data.ensureCapacity(buffer.vertexCount * attr.vertexSize);
			buffer.data.addAll(model.cachedVertices);
			buffers.add(buffer);
		}
		++submitCount;
	}

	public final void end2(ShaderProgram sp, ModelObject model, Camera camera) {

		if(!begun) throw new GdxRuntimeException("Call begin() prior to calling end()");
		begun = false;

		final int size = buffers.size;
		for (int i = 0; i < size; ++i) {
			BatchBuffer buffer = buffers.get(i);
			if (buffer.attributes == null) continue;
			Mesh mesh = pool.obtain(buffer.attributes, buffer.vertexCount);
			mesh.setVertices(buffer.data.items, 0, buffer.data.size);
			mesh.bind(sp);
			// renderWithLighting runs once per buffer in use, between bind and draw, always with
			// the same model.
			model.renderWithLighting(camera, false,false,false);
			mesh.render(sp, GL20.GL_TRIANGLES);
			mesh.unbind(sp);
			// Clearing attributes frees the buffer for the next begin2 while its FloatArray keeps
			// its storage.
			buffer.vertexCount = 0;
			buffer.attributes = null;
			buffer.data.clear();
		}
		// Every mesh obtained this frame goes back to the free list for reuse on the next one.
		pool.reset();
	}
}
