// Placeholder terrain shader: grid cells around the camera to world space, fog by view distance
attribute vec4 a_position;
uniform mat4 u_mvpMatrix;
uniform mat4 u_mvMatrix;
// camera cell offset from the map centre, and 1 / map width
uniform vec3 u_camPosDelta;
// camera cell (x, z), height offset in y
uniform vec3 u_camPosWorld;
// map centre in cells, cell scale, height scale
uniform vec4 u_mapCenter;
// fog on (x != 0), near and far in thousands
uniform vec3 u_fogParams;
#ifdef USE_SHADWOMAP
uniform mat4 u_lightProjTrans;
varying vec4 v_lightPos;
#endif
varying vec2 v_mapCoord;
varying float v_fog;

void main() {
	vec2 xz = (u_mapCenter.xy + u_camPosWorld.xz - a_position.xz) * u_mapCenter.z;
	vec4 world = vec4(xz.x, a_position.y + u_camPosWorld.y, xz.y, 1.0);
	v_mapCoord = (a_position.xz - u_camPosWorld.xz) * u_camPosDelta.z;
	float depth = -(u_mvMatrix * world).z * 0.001;
	v_fog = sign(abs(u_fogParams.x)) * clamp((depth - u_fogParams.y) / max(u_fogParams.z - u_fogParams.y, 0.001), 0.0, 1.0);
#ifdef USE_SHADWOMAP
	v_lightPos = u_lightProjTrans * world;
#endif
	gl_Position = u_mvpMatrix * world;
}
