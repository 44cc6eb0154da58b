// Placeholder damaged model shader: as simple-model-00 at half brightness, texture or skin, lit by ambient plus one diffuse light
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform sampler2D u_skin;
uniform vec4 u_materialAmbient;
uniform vec4 u_materialDiffuse;
uniform vec3 u_vecToLightModelNorm;
// w is 1 while a skin texture is bound
uniform vec4 u_fogParams;
varying vec2 v_texCoord;
varying vec3 v_normal;

void main() {
	vec4 color = mix(texture2D(u_texture, v_texCoord), texture2D(u_skin, v_texCoord), u_fogParams.w);
	float light = max(dot(normalize(v_normal), u_vecToLightModelNorm), 0.0);
	gl_FragColor = vec4(color.rgb * (u_materialAmbient.rgb + u_materialDiffuse.rgb * light) * 0.5, color.a * u_materialAmbient.a);
}
