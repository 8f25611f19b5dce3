#ifdef GL_ES
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
#endif

// The current layer region, shown only where the mask has been sprayed.
varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform vec2 u_sizeAtlas;
uniform vec2 u_posAtlasRegion;
uniform vec2 u_sizeRegion;
uniform vec2 u_posRegion;
uniform vec2 u_sizeMask;
uniform vec2 u_posMask;
uniform float u_alpha;

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    // atlas pixel -> pixel in the region (rows top-down) -> world (y up) -> mask (rows top-down)
    vec2 local = v_texCoords * u_sizeAtlas - u_posAtlasRegion;
    vec2 world = vec2(u_posRegion.x + local.x, u_posRegion.y + u_sizeRegion.y - local.y);
    vec2 maskUV = vec2(world.x - u_posMask.x, u_posMask.y + u_sizeMask.y - world.y) / u_sizeMask;
    float painted = texture2D(u_mask, maskUV).a;
    gl_FragColor = vec4(color.rgb, color.a * painted * u_alpha);
}
