// Placeholder lightmap shader: the terrain grid seen from above, with its place in the shadow map
attribute vec4 a_position;
uniform mat4 u_vpMatrix;
uniform mat4 u_lightProjTrans;
uniform vec3 u_camPosWorld;
uniform vec4 u_mapCenter;
varying vec4 v_lightPos;

void main() {
	vec2 xz = (u_mapCenter.xy + u_camPosWorld.xz - a_position.xz) * u_mapCenter.z;
	vec4 world = vec4(xz.x, a_position.y + u_camPosWorld.y, xz.y, 1.0);
	v_lightPos = u_lightProjTrans * world;
	gl_Position = u_vpMatrix * world;
}
