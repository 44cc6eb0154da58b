// Placeholder lightmap shader: copies the shadow map onto the terrain
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_shadowMap;
varying vec4 v_lightPos;

void main() {
	gl_FragColor = vec4(texture2D(u_shadowMap, v_lightPos.xy / v_lightPos.w * 0.5 + 0.5).rgb, 1.0);
}
