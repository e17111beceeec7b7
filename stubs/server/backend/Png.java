// Part of the stand-in for the app's backend: placeholder images (one solid shape on a plain background).
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Png {
    private static final Pattern SIZE = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})\\.png");

    private Png() {
    }

    /** A PNG for a file name such as "i01_720x1280.png": size from the name (200x200 without one), colour and shape from its hash. */
    static byte[] forName(String name) {
        Matcher m = SIZE.matcher(name);
        int w = m.matches() ? Integer.parseInt(m.group(1)) : 200;
        int h = m.matches() ? Integer.parseInt(m.group(2)) : 200;
        w = Math.max(1, Math.min(w, 2048));
        h = Math.max(1, Math.min(h, 2048));
        int hash = name.hashCode() & 0x7fffffff;
        float hue = (float) ((hash * 0.618033988749895) % 1.0);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(hue, 0.18f, 0.96f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.75f, 0.8f));
        int d = Math.min(w, h) * 3 / 5, x = (w - d) / 2, y = (h - d) / 2;
        switch (hash % 3) {
            case 0:
                g.fillOval(x, y, d, d);
                break;
            case 1:
                g.fillRect(x, y, d, d);
                break;
            default:
                g.fillPolygon(new int[]{x, x + d / 2, x + d}, new int[]{y + d, y, y + d}, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
