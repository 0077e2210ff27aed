/* Stand-in for the kaka scan SDK's extension card (card number 41). */
package com.cyrarex.kakalib.api.beans;

public class ExtensionCard extends BaseCard {
}
