/*
 * Serves a PNG captcha image. A five-digit code is drawn in gray, with 80 random translucent lines
 * over it. The Md532 of the code joined with req.rssprikey is sent in the imgtoken header.
 */
package api.validate;

import ObsaLin.Core.Encrypt;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.SignVerifyRequestHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/validate/img")
public class img extends SignVerifyRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        // imgtoken must be listed in Access-Control-Expose-Headers, or browser scripts from
        // another origin cannot read it.
        req.response.addHeader("Access-Control-Expose-Headers", "imgtoken");
        req.response.addHeader("Access-Control-Request-Method", "GET");
        // The no-cache headers and an Expires of 0 stop caches from reusing an image, so each
        // fetch gets a fresh code.
        req.response.setHeader("Pragma", "no-cache");
        req.response.setHeader("Cache-Control", "no-cache");
        req.response.setDateHeader("Expires", 0);
        req.response.setContentType("image/png");
        // Math.random() might give 0.8173920456. Dropping "0." leaves 8173920456, and substring(1,
        // 6) takes 17392, which is five digits.
        String code = String.valueOf(Math.random()).replace("0.", "").substring(1, 6);
        req.response.setHeader("imgtoken", Encrypt.Md532(code + req.rssprikey));
        int width = 78, height = 28;
        Font font = new Font("宋体", Font.BOLD, 22);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.gray);
        g.setFont(font);
        g.drawString(code, 3, height - 5);
        for (int i = 0; i < 80; i++) {
            // Alpha is drawn from 0 to 99 out of 255, so the noise lines stay mostly see-through
            // and the code remains readable.
            g.setColor(new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 100)));
            g.drawLine((int) (Math.random() * width), (int) (Math.random() * height), (int) (Math.random() * width), (int) (Math.random() * height));
        }
        g.dispose();
        try (ServletOutputStream sos = req.response.getOutputStream()) {
            ImageIO.write(image, "png", sos);
        }
    }
}
