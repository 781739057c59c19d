package com.talritia.loong.graphics.sprite;

import com.galvoria.loong.ResolutionHelper;
import com.talritia.loong.graphics.base.JGNode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A node that shows a picture; its anchor (0 to 1 of the picture's width and height) is the point
 * put at its position.
 */
public class JGSprite extends JGNode {

	private final JGSpriteFrame frame;
	private float anchorX;
	private float anchorY;

	private JGSprite(JGSpriteFrame frame) {
		this.frame = frame;
	}

	public static JGSprite create(JGSpriteFrame frame) {
		return new JGSprite(frame);
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	@Override
	protected void draw(Graphics g, float ax, float ay) {
		Image img = frame.getImage();
		// A missing picture, or an alpha of 0 or less, draws nothing.
		if (img == null || alpha <= 0)
			return;
		ResolutionHelper r = ResolutionHelper.sharedResolutionHelper();
		g.setAlphaValue(alpha);
		// The design position is scaled to the view, then moved back by the anchor's share of the
		// picture. For example, scale 1.5, ax 100, width 60 and anchorX 0.5 give 150 - 30 = 120.
		g.drawImage(img, Math.round(ax * r.getScale() - anchorX * img.getWidth()), Math.round(ay * r.getScale() - anchorY * img.getHeight()));
		// Opaque again, so later drawing is not faded.
		g.setAlphaValue(255);
	}
}
