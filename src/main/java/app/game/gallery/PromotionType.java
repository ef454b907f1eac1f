/*
 * Four fixed constants; declaration order sets their ordinals, with NONE as 0.
 */
package app.game.gallery;

public enum PromotionType {
	NONE, DISCOUNT, PROMOTION, DIS_PRO
}
