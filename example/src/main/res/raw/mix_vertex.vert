// Moves each corner by the matrix and hands on its texture position.
precision mediump float;
attribute vec4 a_position;
attribute vec2 a_texCoord;
uniform mat4 u_matrix;
uniform vec2 u_offset;
uniform float u_mix;
varying vec2 v_texCoord;

void main() {
    gl_Position = u_matrix * a_position;
    v_texCoord = a_texCoord + u_offset;
}
