// Placeholder blur shader: the shadow map quad (a_position, a_texCoords)
attribute vec4 a_position;
attribute vec2 a_texCoords;
uniform mat4 u_projTrans;
varying vec2 v_texCoords;

void main() {
	v_texCoords = a_texCoords;
	gl_Position = u_projTrans * a_position;
}
