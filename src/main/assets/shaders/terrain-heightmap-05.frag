// Placeholder terrain shader: surface times detail map, lit by the heightmap's normals
#ifdef GL_ES
precision mediump float;
#endif
// the heightmap: normal in rgb, height in alpha
uniform sampler2D u_normalmap;
uniform sampler2D u_terrainmap;
uniform sampler2D u_detailmap;
uniform vec3 u_lightDirection;
uniform vec4 u_lightAmbient;
uniform vec4 u_lightDiffuse;
uniform vec4 u_fogColor;
#ifdef USE_SHADWOMAP
// white where lit, black under a caster
uniform sampler2D u_shadowMap;
// x is the shadow strength
uniform vec3 u_shadowParams;
varying vec4 v_lightPos;
#endif
varying vec2 v_mapCoord;
varying float v_fog;

void main() {
	vec3 normal = normalize(texture2D(u_normalmap, v_mapCoord).rgb * 2.0 - 1.0);
	float light = max(dot(normal, u_lightDirection), 0.0);
#ifdef USE_SHADWOMAP
	light *= 1.0 - u_shadowParams.x * (1.0 - texture2D(u_shadowMap, v_lightPos.xy / v_lightPos.w * 0.5 + 0.5).r);
#endif
	vec3 ground = texture2D(u_terrainmap, v_mapCoord * 32.0).rgb * texture2D(u_detailmap, v_mapCoord * 128.0).rgb * 1.5;
	vec3 color = ground * (u_lightAmbient.rgb * 0.5 + u_lightDiffuse.rgb * light);
	gl_FragColor = vec4(mix(color, u_fogColor.rgb, v_fog), 1.0);
}
