// Placeholder shadow shader: casters are black on the white-cleared shadow map
#ifdef GL_ES
precision mediump float;
#endif

void main() {
	gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
}
