/*
 * A marketing dialog built for a page position.
 */
package com.calverex.smart.advertisement.api.view;

public interface IADDialog {
    void show();

    void dismiss();
}
