#ifdef GL_ES
precision mediump float;
#endif

// The drawn texture's shape in one colour.
varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec3 u_color;
uniform float u_alpha;

void main() {
    gl_FragColor = vec4(u_color, v_color.a * texture2D(u_texture, v_texCoords).a * u_alpha);
}
