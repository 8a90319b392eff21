/*
 * Holds a single text-box line: a Text2D created from the given font and text, plus the line
 * number its TextArea uses in the line's key.
 */
package com.valrivo.enginex.object.component.text;

import com.valrivo.enginex.object.Text2D;

public class TextAreaLine{
	
	private int number;
	private Text2D text;
	
	public TextAreaLine(String text, String font, int counterLine){
		this.number = counterLine;
		this.text = new Text2D(font);
		this.text.setText(text);
	}
	
	public Text2D getText(){
		return text;
	}
	
	public void setLine(Text2D line){
		this.text = line;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
