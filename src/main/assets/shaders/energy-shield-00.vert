// Placeholder model shader: a textured mesh in model-view-projection space
attribute vec4 a_position;
attribute vec3 a_normal;
attribute vec2 a_texCoord0;
uniform mat4 u_pMatrix;
uniform mat4 u_mvMatrix;
varying vec2 v_texCoord;
varying vec3 v_normal;

void main() {
	v_texCoord = a_texCoord0;
	v_normal = a_normal;
	gl_Position = u_pMatrix * u_mvMatrix * a_position;
}
