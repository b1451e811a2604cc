package sg.com.zalvelor.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/** Profile pictures as the stand-in stores them (PNG images), and the pictures members upload. */
public class Pictures {

    /** The Base64 text as image bytes; anything that is not a picture is refused with the refusal. */
    public static byte[] decode(String base64, String refusal) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (ImageIO.read(new ByteArrayInputStream(bytes)) != null) {
                return bytes;
            }
        } catch (IllegalArgumentException | IOException e) {
            // refused below
        }
        throw new StandInServer.Refused(400, refusal);
    }

    /** A small portrait placeholder: a filled circle of the given colour. */
    public static byte[] portrait(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
