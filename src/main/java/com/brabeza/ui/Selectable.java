package com.brabeza.ui;

/** A view whose rows can be selected and copied. */
public interface Selectable extends Panel, Copyable {
}
