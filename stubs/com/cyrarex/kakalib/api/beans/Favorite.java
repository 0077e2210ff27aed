/* Stand-in for the kaka scan SDK's favourite entry of a favourites answer. */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

public class Favorite implements Serializable {
}
