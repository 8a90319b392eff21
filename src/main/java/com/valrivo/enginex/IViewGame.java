package com.valrivo.enginex;

/**
 * A view that BaseActivity can add over the game and make the active one.
 */
public interface IViewGame {

	int getIdView();

	void active();
}
