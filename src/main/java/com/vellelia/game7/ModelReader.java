/*
 * Builds one InstancedMesh from either OBJ text or a versioned JSON model. loadObj reads the whole
 * stream into one newline-joined string and hands it to parseObj. parseObj collects positions,
 * normals, UVs and face corners, and can add per-normal tangents and binormals. It then writes
 * every face corner as its own vertex into one interleaved float array, with a matching attribute
 * list built in the same order. loadJson checks the version and allows only one mesh, building its
 * attributes and parts from the JSON; buildMesh then copies the vertices and joins the index
 * arrays of all parts into one indexed mesh. A null parameters keeps every stream the file has and
 * adds no tangents or color slot.
 */
package com.vellelia.game7;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMesh;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMeshPart;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BaseJsonReader;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.vellelia.game7.math.RotatableVector3;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

public final class ModelReader {
    /**
     * Any exception while reading the stream returns null; exceptions thrown while parsing are not
     * caught, because parseObj runs after the try block.
     */
    public static InstancedMesh loadObj(InputStream inputStream, ModelLoader.ModelParameters parameters) {
        final String objFile;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine drops each line terminator, and appending "\n" back gives parseObj a single
            // separator to split on whatever endings the file used.
            StringBuffer stringBuffer = new StringBuffer();

            {
                String line;

                line = reader.readLine();
                while (line != null) {
                    stringBuffer.append(line);
                    stringBuffer.append("\n");
                    line = reader.readLine();
                }
            }

            objFile = stringBuffer.toString();
            reader.close();
        } catch (Exception ignored) {
            return null;
        }
        return parseObj(objFile, parameters);
    }

    private static InstancedMesh parseObj(String objFile, ModelLoader.ModelParameters parameters) {
        String[] lines = objFile.split("\n");

        // Each line adds at most three entries to any one of these arrays: "v" and "vn" add three
        // floats, "vt" adds two and "f" adds three indices. So lines.length * 3 bounds them all,
        // and unused tail entries stay zero.
        float[] vertices = new float[lines.length * 3];
        float[] normals = new float[lines.length * 3];
        float[] uvs = new float[lines.length * 3];
        float[] tangents = new float[lines.length * 3];
        float[] binormals = new float[lines.length * 3];
        int[] faceVerts = new int[lines.length * 3];
        int[] faceNormals = new int[lines.length * 3];
        int[] faceUv = new int[lines.length * 3];

        // The element counters grow as the file is read, so parseIndex resolves a negative index
        // only against the elements defined above that face line.
        int triangulatedVerticesTotalCount = 0;
        int facesCount = 0;
        int vertCount = 0;
        int normalsCount = 0;
        int uvsCount = 0;

        // These are float offsets, not element counts: positions and normals step by 3, UVs by 2.
        int vertexIndex = 0;
        int normalIndex = 0;
        int uvIndex = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            // The trailing space keeps "vn" and "vt" lines out of this branch; splitting on "[ ]+"
            // merges repeated spaces, and cords[0] is the keyword itself.
            if (line.startsWith("v ")) {
                String[] cords = line.split("[ ]+");

                vertices[vertexIndex] = Float.parseFloat(cords[1]);
                vertices[vertexIndex + 1] = Float.parseFloat(cords[2]);
                vertices[vertexIndex + 2] = Float.parseFloat(cords[3]);

                vertexIndex += 3;
                vertCount++;
            } else if (line.startsWith("vn ")) {
                String[] cords = line.split("[ ]+");

                normals[normalIndex] = Float.parseFloat(cords[1]);
                normals[normalIndex + 1] = Float.parseFloat(cords[2]);
                normals[normalIndex + 2] = Float.parseFloat(cords[3]);

                normalIndex += 3;
                normalsCount++;
            } else if (line.startsWith("vt")) {
                String[] cords = line.split("[ ]+");

                uvs[uvIndex] = Float.parseFloat(cords[1]);
                // V is stored flipped: a file value of 0.25 is kept as 0.75.
                uvs[uvIndex + 1] = 1.0f - Float.parseFloat(cords[2]);

                uvIndex += 2;
                uvsCount++;
            } else if (line.startsWith("f ")) {
                String[] cords = line.split("[ ]+");
                String[] p = cords[1].split("/");

                faceVerts[triangulatedVerticesTotalCount] = parseIndex(p[0], vertCount);
                if (p.length > 2) {
                    faceNormals[triangulatedVerticesTotalCount] = parseIndex(p[2], normalsCount);
                }
                if (p.length > 1) {
                    faceUv[triangulatedVerticesTotalCount] = parseIndex(p[1], uvsCount);
                }
                triangulatedVerticesTotalCount++;

                p = cords[2].split("/");

                faceVerts[triangulatedVerticesTotalCount] = parseIndex(p[0], vertCount);
                if (p.length > 2) {
                    faceNormals[triangulatedVerticesTotalCount] = parseIndex(p[2], normalsCount);
                }
                if (p.length > 1) {
                    faceUv[triangulatedVerticesTotalCount] = parseIndex(p[1], uvsCount);
                }
                triangulatedVerticesTotalCount++;

                p = cords[3].split("/");

                faceVerts[triangulatedVerticesTotalCount] = parseIndex(p[0], vertCount);
                if (p.length > 2) {
                    faceNormals[triangulatedVerticesTotalCount] = parseIndex(p[2], normalsCount);
                }
                if (p.length > 1) {
                    faceUv[triangulatedVerticesTotalCount] = parseIndex(p[1], uvsCount);
                }
                triangulatedVerticesTotalCount++;

                // Face i owns the corners at 3i, 3i+1 and 3i+2 of the three face arrays, which the
                // tangent pass and the interleave loop both rely on.
                facesCount++;
            }
        }

        if (parameters != null && parameters.useTangents) {
            RotatableVector3 v1 = new RotatableVector3();
            RotatableVector3 v2 = new RotatableVector3();
            RotatableVector3 v3 = new RotatableVector3();
            RotatableVector3 vn1 = new RotatableVector3();
            RotatableVector3 vn2 = new RotatableVector3();
            RotatableVector3 vn3 = new RotatableVector3();
            Vector2 vu1 = new Vector2();
            Vector2 vu2 = new Vector2();
            Vector2 vu3 = new Vector2();
            RotatableVector3 side1 = new RotatableVector3();
            RotatableVector3 side2 = new RotatableVector3();
            Vector2 deltaUv1 = new Vector2();
            Vector2 deltaUv2 = new Vector2();
            RotatableVector3 tmpT = new RotatableVector3();
            RotatableVector3 tmpB = new RotatableVector3();

            // Tangents and binormals are stored at normal indices, so they cannot be computed
            // without normals.
            if (normalsCount <= 0) {
                throw new IllegalStateException("try to load mesh with Tangent and Binormal but object file have NO Normals");
            }
            // Loads the three positions, normals and UVs of triangle i through its corner indices;
            // faceUv entries default to 0 when a face gave no UV index.
            for (int i = 0; i < facesCount; i++) {
                final int i0 = (i * 3);
                final int i1 = i0 + 1;
                final int i2 = i0 + 2;

                int in1 = faceNormals[i0];
                int in2 = faceNormals[i1];
                int in3 = faceNormals[i2];

                vn1.set(normals[in1 * 3], normals[in1 * 3 + 1], normals[in1 * 3 + 2]);
                vn2.set(normals[in2 * 3], normals[in2 * 3 + 1], normals[in2 * 3 + 2]);
                vn3.set(normals[in3 * 3], normals[in3 * 3 + 1], normals[in3 * 3 + 2]);

                int iv1 = faceVerts[i0];
                int iv2 = faceVerts[i1];
                int iv3 = faceVerts[i2];

                v1.set(vertices[iv1 * 3], vertices[iv1 * 3 + 1], vertices[iv1 * 3 + 2]);
                v2.set(vertices[iv2 * 3], vertices[iv2 * 3 + 1], vertices[iv2 * 3 + 2]);
                v3.set(vertices[iv3 * 3], vertices[iv3 * 3 + 1], vertices[iv3 * 3 + 2]);

                int iu1 = faceUv[i0];
                int iu2 = faceUv[i1];
                int iu3 = faceUv[i2];

                vu1.set(uvs[iu1 * 2], uvs[iu1 * 2 + 1]);
                vu2.set(uvs[iu2 * 2], uvs[iu2 * 2 + 1]);
                vu3.set(uvs[iu3 * 2], uvs[iu3 * 2 + 1]);

                side1.x = v2.x - v1.x;
                side1.y = v2.y - v1.y;
                side1.z = v2.z - v1.z;

                side2.x = v3.x - v1.x;
                side2.y = v3.y - v1.y;
                side2.z = v3.z - v1.z;

                deltaUv1.x = vu2.x - vu1.x;
                deltaUv1.y = vu2.y - vu1.y;

                deltaUv2.x = vu3.x - vu1.x;
                deltaUv2.y = vu3.y - vu1.y;

                // f is the determinant of the UV edge matrix. When it is near zero, the UV mapping
                // gives no direction, so the tangent falls back to +X and the binormal to +Y.
                float f = deltaUv1.x * deltaUv2.y - deltaUv2.x * deltaUv1.y;
                if (Math.abs(f) < 0.000001f) {
                    tmpT.x = 1.0f;
                    tmpT.y = 0.0f;
                    tmpT.z = 0.0f;

                    tmpB.x = 0.0f;
                    tmpB.y = 1.0f;
                    tmpB.z = 0.0f;
                } else {
                    // Solves side = dU*T + dV*B for T and B. For example, deltaUv1 (1,0) and
                    // deltaUv2 (0,1) give f = 1, T = side1 and B = side2.
                    f = 1.0f / f;

                    tmpT.x = f * (deltaUv2.y * side1.x - deltaUv1.y * side2.x);
                    tmpT.y = f * (deltaUv2.y * side1.y - deltaUv1.y * side2.y);
                    tmpT.z = f * (deltaUv2.y * side1.z - deltaUv1.y * side2.z);

                    tmpB.x = f * (-deltaUv2.x * side1.x + deltaUv1.x * side2.x);
                    tmpB.y = f * (-deltaUv2.x * side1.y + deltaUv1.x * side2.y);
                    tmpB.z = f * (-deltaUv2.x * side1.z + deltaUv1.x * side2.z);
                }

                // Tangents and binormals are accumulated per normal index
                tangents[in1 * 3] += tmpT.x;
                tangents[in1 * 3 + 1] += tmpT.y;
                tangents[in1 * 3 + 2] += tmpT.z;

                binormals[in1 * 3] += tmpB.x;
                binormals[in1 * 3 + 1] += tmpB.y;
                binormals[in1 * 3 + 2] += tmpB.z;

                // A normal index shared by several triangles receives the sum of their tangents,
                // so the later normalization yields their averaged direction.
                tangents[in2 * 3] += tmpT.x;
                tangents[in2 * 3 + 1] += tmpT.y;
                tangents[in2 * 3 + 2] += tmpT.z;

                binormals[in2 * 3] += tmpB.x;
                binormals[in2 * 3 + 1] += tmpB.y;
                binormals[in2 * 3 + 2] += tmpB.z;

                tangents[in3 * 3] += tmpT.x;
                tangents[in3 * 3 + 1] += tmpT.y;
                tangents[in3 * 3 + 2] += tmpT.z;

                binormals[in3 * 3] += tmpB.x;
                binormals[in3 * 3 + 1] += tmpB.y;
                binormals[in3 * 3 + 2] += tmpB.z;
            }
            // For each normal index, the normal and tangent are scaled to unit length. The tangent
            // then loses its component along the normal and is rescaled, and the binormal is
            // treated the same way against the normal only. Scaling is skipped when the squared
            // length is 0, to avoid dividing by zero, or already exactly 1.
            for (int i = 0; i < normalsCount; i++) {
                float tNl;

                // squared length
                tNl = normals[i * 3] * normals[i * 3] + normals[i * 3 + 1] * normals[i * 3 + 1] + normals[i * 3 + 2] * normals[i * 3 + 2];
                if (tNl != 0.0f && tNl != 1.0f) {
                    // For a normal (0,0,2), tNl is 4 and f is 0.5, giving (0,0,1).
                    float f = (float) (1.0f / Math.sqrt(tNl));
                    normals[i * 3] *= f;
                    normals[i * 3 + 1] *= f;
                    normals[i * 3 + 2] *= f;
                }

                tNl = tangents[i * 3] * tangents[i * 3] + tangents[i * 3 + 1] * tangents[i * 3 + 1] + tangents[i * 3 + 2] * tangents[i * 3 + 2];
                if (tNl != 0.0f && tNl != 1.0f) {
                    float f = (float) (1.0f / Math.sqrt(tNl));
                    tangents[i * 3] *= f;
                    tangents[i * 3 + 1] *= f;
                    tangents[i * 3 + 2] *= f;
                }

                float d;

                // d is the dot product of normal and tangent; with a unit normal (0,0,1) and
                // tangent (1,0,1), d is 1 and the tangent becomes (1,0,0).
                d = normals[i * 3] * tangents[i * 3] + normals[i * 3 + 1] * tangents[i * 3 + 1] + normals[i * 3 + 2] * tangents[i * 3 + 2];
                tangents[i * 3] -= normals[i * 3] * d;
                tangents[i * 3 + 1] -= normals[i * 3+1] * d;
                tangents[i * 3 + 2] -= normals[i * 3+2] * d;

                tNl = tangents[i * 3] * tangents[i * 3] + tangents[i * 3 + 1] * tangents[i * 3 + 1] + tangents[i * 3 + 2] * tangents[i * 3 + 2];
                if (tNl != 0.0f && tNl != 1.0f) {
                    float f = (float) (1.0f / Math.sqrt(tNl));
                    tangents[i * 3] *= f;
                    tangents[i * 3 + 1] *= f;
                    tangents[i * 3 + 2] *= f;
                }

                // The binormal is made perpendicular to the normal, but not to the tangent.
                d = normals[i * 3] * binormals[i * 3] + normals[i * 3 + 1] * binormals[i * 3 + 1] + normals[i * 3 + 2] * binormals[i * 3 + 2];
                binormals[i * 3] -= normals[i * 3] * d;
                binormals[i * 3 + 1] -= normals[i * 3 + 1] * d;
                binormals[i * 3 + 2] -= normals[i * 3 + 2] * d;

                tNl = binormals[i * 3] * binormals[i * 3] + binormals[i * 3 + 1] * binormals[i * 3 + 1] + binormals[i * 3 + 2] * binormals[i * 3 + 2];
                if (tNl != 0.0f && tNl != 1.0f) {
                    float f = (float) (1.0f / Math.sqrt(tNl));
                    binormals[i * 3] *= f;
                    binormals[i * 3 + 1] *= f;
                    binormals[i * 3 + 2] *= f;
                }
            }
        }

        // The streams are dropped only after the tangent pass has used the normals. Because
        // tangentCount reads normalsCount, turning off useNormals also drops tangents and
        // binormals from the output.
        if (parameters != null) {
            if (!parameters.useNormals) {
                normalsCount = 0;
            }
            if (!parameters.useUv) {
                uvsCount = 0;
            }
        }

        // Vertices are not shared between faces: every face corner becomes its own vertex, and no
        // index buffer is built.
        int verticesCount = facesCount * 3;

        // Floats per vertex: 3 for position, plus 3 for normal, 2 for UV, 6 for tangent and
        // binormal, and colorMode. With normals, UVs, no tangents and colorMode 0, that is 8, so
        // 10 faces need 240 floats.
        float[] tmpOb = new float[verticesCount * (3 + (normalsCount > 0 ? 3 : 0) + (uvsCount > 0 ? 2 : 0) + (tangentCount(parameters, normalsCount) > 0 ? 3 * 2 : 0) + flagsOf(parameters))];

        int tmpIndex = 0;
        // The write order here (position, normal, UV, tangent, binormal, packed color) must match
        // the attribute order built below.
        for (int i = 0; i < verticesCount; i++) {
            // XYZ
            tmpOb[tmpIndex++] = vertices[faceVerts[i] * 3];
            tmpOb[tmpIndex++] = vertices[faceVerts[i] * 3 + 1];
            tmpOb[tmpIndex++] = vertices[faceVerts[i] * 3 + 2];
            if (normalsCount > 0) {
                // NORMALS
                tmpOb[tmpIndex++] = normals[faceNormals[i] * 3];
                tmpOb[tmpIndex++] = normals[faceNormals[i] * 3 + 1];
                tmpOb[tmpIndex++] = normals[faceNormals[i] * 3 + 2];
            }
            if (uvsCount > 0) {
                // UVS
                tmpOb[tmpIndex++] = uvs[faceUv[i] * 2];
                tmpOb[tmpIndex++] = uvs[faceUv[i] * 2 + 1];
            }
            // Tangent Binormal
            if (tangentCount(parameters, normalsCount) > 0) {
                // Tangent
                tmpOb[tmpIndex++] = tangents[faceNormals[i] * 3];
                tmpOb[tmpIndex++] = tangents[faceNormals[i] * 3 + 1];
                tmpOb[tmpIndex++] = tangents[faceNormals[i] * 3 + 2];

                // Binormal
                tmpOb[tmpIndex++] = binormals[faceNormals[i] * 3];
                tmpOb[tmpIndex++] = binormals[faceNormals[i] * 3 + 1];
                tmpOb[tmpIndex++] = binormals[faceNormals[i] * 3 + 2];
            }
            if (flagsOf(parameters) > 0) {
                // The loop writes a single float, 0, into the packed-color slot whenever colorMode
                // is positive.
                tmpOb[tmpIndex++] = 0;
            }
        }

        // Attributes are added in the same order the interleave loop writes them, so a change to
        // one must be mirrored in the other.
        List<VertexAttribute> attributes = new ArrayList<>();

        attributes.add(new VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE));
        if (normalsCount > 0) {
            attributes.add(new VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE));
        }
        if (uvsCount > 0) {
            // The texture coordinates are bound to unit 0 by appending "0" to the attribute name.
            attributes.add(new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        }
        if (tangentCount(parameters, normalsCount) > 0) {
            attributes.add(new VertexAttribute(VertexAttributes.Usage.Tangent, 3, ShaderProgram.TANGENT_ATTRIBUTE));
            attributes.add(new VertexAttribute(VertexAttributes.Usage.BiNormal, 3, ShaderProgram.BINORMAL_ATTRIBUTE));
        }
        if (flagsOf(parameters) > 0) {
            attributes.add(VertexAttribute.ColorPacked());
        }

        InstancedMesh mesh = new InstancedMesh(verticesCount, attributes.toArray(new VertexAttribute[attributes.size()]));
        mesh.setVertices(tmpOb);
        mesh.setAutoBind(false);

        return mesh;
    }

    /**
     * Nonzero only when tangents were requested and normals survived; the sizing, the interleave
     * loop and the attribute list all use it as the same on/off switch.
     */
    private static int tangentCount(ModelLoader.ModelParameters parameters, int normalCount) {
        return (parameters != null && parameters.useTangents) ? normalCount : 0;
    }

    /**
     * The colorMode value is used both as the number of extra floats in the sizing and as the
     * switch for the packed-color attribute.
     */
    private static int flagsOf(ModelLoader.ModelParameters parameters) {
        return (parameters != null) ? parameters.colorMode : 0;
    }

    /**
     * OBJ indices start at 1, so a positive index 3 becomes 2. A negative index counts back from
     * the elements read so far: -1 with a count of 5 gives 4. Null or empty input gives 0, and
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private static int parseIndex(String index, int aviableCount) {
        if (index == null || index.length() == 0) {
            return 0;
        }
        int i = Integer.parseInt(index);
        if (i < 0) {
            return aviableCount + i;
        } else {
            return i - 1;
        }
    }

    /**
     * The version must be exactly [0, 1], and it is checked before the meshes. So a bad or absent
     * version throws even when there are no meshes. A missing "meshes" key or an empty meshes
     * array returns null.
     */
    public static InstancedMesh loadJson(BaseJsonReader reader, final FileHandle file) {
        final JsonValue jsonModel = reader.parse(file);
        final JsonValue jsonMeshes = jsonModel.get("meshes");
        JsonValue jsonVersion = jsonModel.require("version");

        if (jsonVersion.getShort(0) != 0 || jsonVersion.getShort(1) != 1) {
            throw new GdxRuntimeException("Model version not supported");
        }

        ModelMesh modelMesh;

        if (jsonMeshes == null) return null;

        if (jsonMeshes.size > 1) throw new GdxRuntimeException("Model contain more than 1 mesh per file");

        for (JsonValue mesh = jsonMeshes.child; mesh != null; mesh = mesh.next) {
            modelMesh = new ModelMesh();

            modelMesh.id = mesh.getString("id", "");

            final JsonValue attributes = mesh.require("attributes");
            final Array<VertexAttribute> attr = new Array<>();
            // Texture and blend-weight units are numbered in the order they appear, ignoring any
            // digits in the name: the first "TEXCOORD1" seen gets unit 0.
            int tcCount = 0;
            int bwCount = 0;
            // The order of the listed attributes sets the vertex layout, which the flat "vertices"
            // float array is read against.
            for (JsonValue value = attributes.child; value != null; value = value.next) {
                final String type = value.asString();
                if (type.equals("POSITION")) {
                    attr.add(VertexAttribute.Position());
                } else if (type.equals("NORMAL")) {
                    attr.add(VertexAttribute.Normal());
                } else if (type.equals("COLOR")) {
                    attr.add(VertexAttribute.ColorUnpacked());
                } else if (type.equals("COLORPACKED")) {
                    attr.add(VertexAttribute.ColorPacked());
                } else if (type.equals("TANGENT")) {
                    attr.add(VertexAttribute.Tangent());
                } else if (type.equals("BINORMAL")) {
                    attr.add(VertexAttribute.Binormal());
                } else if (type.startsWith("TEXCOORD")) {
                    attr.add(VertexAttribute.TexCoords(tcCount++));
                } else if (type.startsWith("BLENDWEIGHT")) {
                    attr.add(VertexAttribute.BoneWeight(bwCount++));
                } else
                    throw new GdxRuntimeException("Unknown vertex attribute '" + type
                            + "', should be one of position, normal, uv, tangent or binormal");
            }
            modelMesh.attributes = attr.toArray(VertexAttribute.class);

            modelMesh.vertices = mesh.require("vertices").asFloatArray();

            final JsonValue parts = mesh.require("parts");
            final Array<ModelMeshPart> partsList = new Array<>();
            // Each part needs an id that no earlier part in this mesh used, and a primitive type
            // from the names below. The check against earlier ids is a linear scan of the parts
            // read so far.
            for (JsonValue part = parts.child; part != null; part = part.next) {
                ModelMeshPart meshPart = new ModelMeshPart();

                String id = part.getString("id", null);
                if (id == null) throw new GdxRuntimeException("Not id given for mesh part");
                for (ModelMeshPart other : partsList) {
                    if (other.id.equals(id))
                        throw new GdxRuntimeException("Mesh part with id '" + id + "' already in defined");
                }
                meshPart.id = id;

                String type = part.getString("type", null);
                if (type == null) throw new GdxRuntimeException("No primitive type given for mesh part '" + id + "'");
                if (type.equals("TRIANGLES"))
                    meshPart.primitiveType = GL20.GL_TRIANGLES;
                else if (type.equals("LINES"))
                    meshPart.primitiveType = GL20.GL_LINES;
                else if (type.equals("POINTS"))
                    meshPart.primitiveType = GL20.GL_POINTS;
                else if (type.equals("TRIANGLE_STRIP"))
                    meshPart.primitiveType = GL20.GL_TRIANGLE_STRIP;
                else if (type.equals("LINE_STRIP"))
                    meshPart.primitiveType = GL20.GL_LINE_STRIP;
                else
                    throw new GdxRuntimeException("Unknown primitive type '" + type
                            + "', should be one of triangle, trianglestrip, line, linestrip, lineloop or point");

                // Indices are read as shorts, so each must fit the short range.
                meshPart.indices = part.require("indices").asShortArray();
                partsList.add(meshPart);
            }
            modelMesh.parts = partsList.toArray(ModelMeshPart.class);
            // Returns on the first mesh; the size check above ensures it is the only one.
            return buildMesh(modelMesh);
        }

        return null;
    }

    /**
     * vertexSize is in bytes, so dividing it by 4 gives floats per vertex. Position, normal and
     * one TEXCOORD give 32 bytes, or 8 floats, so 240 floats make 30 vertices.
     */
    private static InstancedMesh buildMesh(ModelMesh modelMesh) {
        int numIndices = 0;
        for (final ModelMeshPart part : modelMesh.parts) {
            numIndices += part.indices.length;
        }

        final VertexAttributes vertexAttributes = new VertexAttributes(modelMesh.attributes);

        final int numVertices = modelMesh.vertices.length / (vertexAttributes.vertexSize / 4);
        InstancedMesh mesh = new InstancedMesh(true, numVertices, numIndices, vertexAttributes);

        // clear() resets the index buffer's position to 0 so the part index arrays are put one
        // after another from the start.
        BufferUtils.copy(modelMesh.vertices, mesh.getVerticesBuffer(), modelMesh.vertices.length, 0);
        ((Buffer) mesh.getIndicesBuffer()).clear();

        // Each part's offset is the number of indices written before it: a 6-index part followed
        // by a 3-index part gives offsets 0 and 6.
        int offset = 0;
        for (final ModelMeshPart part : modelMesh.parts) {
            MeshPart meshPart = new MeshPart();
            meshPart.id = part.id;
            meshPart.primitiveType = part.primitiveType;
            meshPart.offset = offset;
            meshPart.size = part.indices.length;
            meshPart.mesh = mesh;
            mesh.getIndicesBuffer().put(part.indices);
            offset += meshPart.size;
        }
        ((Buffer) mesh.getIndicesBuffer()).position(0);
        return mesh;
    }
}
