#version 300 es
// Placeholder shadow shader for instanced meshes: the instance matrix comes in i_mvMatrix0..3
in vec4 a_position;
in vec4 i_mvMatrix0;
in vec4 i_mvMatrix1;
in vec4 i_mvMatrix2;
in vec4 i_mvMatrix3;
uniform mat4 u_vpMatrix;

void main() {
	gl_Position = u_vpMatrix * mat4(i_mvMatrix0, i_mvMatrix1, i_mvMatrix2, i_mvMatrix3) * a_position;
}
