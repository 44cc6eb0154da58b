#version 300 es
// Placeholder shadow shader for instanced meshes: casters are black
precision mediump float;
out vec4 fragColor;

void main() {
	fragColor = vec4(0.0, 0.0, 0.0, 1.0);
}
