/* Stand-in for the kaka scan SDK's order item of a share entry. */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

public class OrderItem implements Serializable {
}
