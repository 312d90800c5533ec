/*
 * Declares a single callback, af, that receives an int position.
 */
package com.jess.ui;

public interface z {
   void af(int position);
}
