/*
 * Pairs a texture file resource with a persistent flag.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.common.CFileResource;

public class TextureResInfo {
    public boolean persistent;
    public CFileResource file;
}
