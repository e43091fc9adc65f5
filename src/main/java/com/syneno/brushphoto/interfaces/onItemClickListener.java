/*
 * Callback that receives the position of an item the user clicked.
 */
package com.syneno.brushphoto.interfaces;

public interface onItemClickListener {
    void onClick(int position);
}
