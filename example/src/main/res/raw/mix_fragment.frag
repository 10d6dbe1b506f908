/* Mixes the overlay into the image, tinted by the color, on the chosen channels. */
precision mediump float;
uniform sampler2D u_image;
uniform sampler2D u_overlay;
uniform vec4 u_color;
uniform ivec3 u_channels;
uniform float u_mix;
varying vec2 v_texCoord;
const float OPAQUE = 1.0;

vec4 tint(vec4 color) {
    return vec4(color.rgb * u_color.rgb * vec3(u_channels), OPAQUE);
}

void main() {
    vec4 image = texture2D(u_image, v_texCoord);
    vec4 overlay = tint(texture2D(u_overlay, v_texCoord));
    gl_FragColor = mix(image, overlay, u_mix);
}
