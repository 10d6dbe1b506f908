package com.example.app;

import ly.img.sdk.android.annotations.gl.GlProgramCreate;

/**
 * Mixes an overlay into an image; its uniform setters come from GlProgramMixBase, which
 * GlProgramProcessor generates from the two shaders.
 */
@GlProgramCreate(create = "GlProgramMixBase", vertexShader = "mix_vertex.vert", fragmentShader = "mix_fragment.frag")
public class GlProgramMix extends GlProgramMixBase {
}
