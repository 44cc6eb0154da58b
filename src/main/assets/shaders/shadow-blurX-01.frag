// Placeholder blur shader: three taps along X
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
varying vec2 v_texCoords;

void main() {
	vec2 texel = vec2(1.0 / 256.0, 0.0);
	gl_FragColor = (texture2D(u_texture, v_texCoords - texel) + texture2D(u_texture, v_texCoords)
			+ texture2D(u_texture, v_texCoords + texel)) / 3.0;
}
