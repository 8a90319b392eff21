package com.valrivo.enginex.tile;

import com.valrivo.enginex.text.programs.BatchTextProgram;

/**
 * The tiles use the text batch program: same uniforms and attributes.
 */
public class BatchTileProgram extends BatchTextProgram {
}
