/*
 * Describes a font resource: a source path held by ResourceVO, a size and the character set, with
 * its type fixed at 1 both in the constructor and by the getType override.
 */
package com.valrivo.enginex.text;

import com.valrivo.enginex.vo.ResourceVO;

public class ResourceFont  extends ResourceVO{
    private int sizeFont;
    private char[] chars;

    public ResourceFont(String src, int sizeFont, char[] chars) {
        this.setSrc(src);
        this.setType(1);
        this.sizeFont = sizeFont;
        this.chars = chars;
    }

    public int getSizeFont() {
        return sizeFont;
    }

    public void setSizeFont(int sizeFont) {
        this.sizeFont = sizeFont;
    }

    public char[] getChars() {
        return chars;
    }

    @Override
    public int getType() {
        return 1;
    }
}
