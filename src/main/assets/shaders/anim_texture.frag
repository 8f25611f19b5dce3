#ifdef GL_ES
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
#endif

// The hint: the unsprayed part of the region's shape in u_color, filled with the wrapped target
// pattern, which moves with u_time. With u_useFloor the pattern never drops below u_floor.
varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_target;
uniform sampler2D u_mask;
uniform vec2 u_sizeTarget;
uniform vec2 u_sizeAtlas;
uniform vec2 u_posAtlasRegion;
uniform vec2 u_sizeRegion;
uniform vec2 u_posRegion;
uniform vec2 u_sizeMask;
uniform vec2 u_posMask;
uniform vec3 u_color;
uniform float u_alpha;
uniform float u_time;
uniform float u_useFloor;
uniform float u_floor;

void main() {
    float shape = v_color.a * texture2D(u_texture, v_texCoords).a;
    vec2 local = v_texCoords * u_sizeAtlas - u_posAtlasRegion;
    vec2 world = vec2(u_posRegion.x + local.x, u_posRegion.y + u_sizeRegion.y - local.y);
    vec2 maskUV = vec2(world.x - u_posMask.x, u_posMask.y + u_sizeMask.y - world.y) / u_sizeMask;
    float painted = texture2D(u_mask, maskUV).a;
    float pattern = texture2D(u_target, world / u_sizeTarget + vec2(u_time)).a;
    pattern = mix(pattern, max(pattern, u_floor), u_useFloor);
    gl_FragColor = vec4(u_color, shape * pattern * (1.0 - painted) * u_alpha);
}
