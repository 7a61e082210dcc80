package com.ralvitra.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.ralvitra.db.ResParm;

/**
 * Writes scaled copies of images (JPEG, PNG, GIF) with javax.imageio, in the source's format.
 * A size of 0 follows from the other one, keeping the proportions.
 */
public class ScaleImage {

	private final String imageName;
	private final String prefix;
	private final long maxBytes;
	private final int width;
	private final int height;
	private final boolean square;
	private final boolean upscale;
	private String theScaledImageName;

	/**
	 * The copy goes beside the source, named prefix + source name: "/img/a.jpg" with prefix "32/"
	 * gives "/img/32/a.jpg". maxBytes: a larger result counts as a failure (0, no limit). square:
	 * the picture is centred on a square canvas of the larger side (white, or transparent for
	 * PNG and GIF). upscale: images smaller than the size are enlarged, otherwise copied as they
	 * are.
	 */
	public ScaleImage(String imageName, String prefix, long maxBytes, int width, int height, boolean square, boolean upscale) {
		this.imageName = imageName;
		this.prefix = prefix;
		this.maxBytes = maxBytes;
		this.width = width;
		this.height = height;
		this.square = square;
		this.upscale = upscale;
		File src = new File(imageName);
		String dir = src.getParent() == null ? "" : src.getParent() + File.separator;
		theScaledImageName = dir + prefix + src.getName();
	}

	public String getTheScaledImageName() {
		return theScaledImageName;
	}

	public ResParm scaleIt() {
		try {
			BufferedImage img = ImageIO.read(new File(imageName));
			if (img == null) return new ResParm(false, "Formato immagine non riconosciuto: " + imageName);
			BufferedImage scaled = scale(img, width, height, upscale, isOpaqueFormat(imageName));
			if (square) scaled = square(scaled, isOpaqueFormat(imageName));
			File target = new File(theScaledImageName);
			write(scaled, target, formatOf(imageName), 0.85f);
			if (maxBytes > 0 && target.length() > maxBytes) {
				return new ResParm(false, "Immagine " + theScaledImageName + " oltre " + maxBytes + " byte");
			}
			return new ResParm(true);
		} catch (IOException e) {
			return new ResParm(false, "Errore scalando " + imageName + ": " + e.getMessage());
		}
	}

	/**
	 * Writes srcFileName scaled to the given width into targetFileName, JPEG at quality (0-100).
	 * The image is written in tmpDir first and then moved, so a page never reads a half-written
	 * file. A target newer than the source is kept as it is.
	 */
	public static ResParm scaleImageToFile(String srcFileName, String targetFileName, String tmpDir, int width, int quality) {
		File src = new File(srcFileName);
		File target = new File(targetFileName);
		if (!src.exists()) return new ResParm(false, "Immagine non trovata: " + srcFileName);
		if (target.exists() && target.lastModified() >= src.lastModified()) return new ResParm(true);
		try {
			BufferedImage img = ImageIO.read(src);
			if (img == null) return new ResParm(false, "Formato immagine non riconosciuto: " + srcFileName);
			BufferedImage scaled = scale(img, width, 0, false, isOpaqueFormat(srcFileName));
			new File(tmpDir).mkdirs();
			File tmp = File.createTempFile("scale", "." + formatOf(srcFileName), new File(tmpDir));
			try {
				write(scaled, tmp, formatOf(srcFileName), quality / 100f);
				if (target.getParentFile() != null) target.getParentFile().mkdirs();
				Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				Files.deleteIfExists(tmp.toPath());
			}
			return new ResParm(true);
		} catch (IOException e) {
			return new ResParm(false, "Errore scalando " + srcFileName + ": " + e.getMessage());
		}
	}

	private static String formatOf(String fileName) {
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("png") || ext.equals("gif")) return ext;
		return "jpg";
	}

	private static boolean isOpaqueFormat(String fileName) {
		return formatOf(fileName).equals("jpg");
	}

	private static BufferedImage scale(BufferedImage img, int w, int h, boolean upscale, boolean opaque) {
		int sw = img.getWidth(), sh = img.getHeight();
		if (w <= 0 && h <= 0) {
			w = sw;
			h = sh;
		} else if (h <= 0) {
			h = Math.max(1, Math.round((float) sh * w / sw));
		} else if (w <= 0) {
			w = Math.max(1, Math.round((float) sw * h / sh));
		}
		if (!upscale && w >= sw && h >= sh) {
			w = sw;
			h = sh;
		}
		BufferedImage out = new BufferedImage(w, h, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (opaque) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
		}
		g.drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
		g.dispose();
		return out;
	}

	private static BufferedImage square(BufferedImage img, boolean opaque) {
		int side = Math.max(img.getWidth(), img.getHeight());
		BufferedImage out = new BufferedImage(side, side, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		if (opaque) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, side, side);
		}
		g.drawImage(img, (side - img.getWidth()) / 2, (side - img.getHeight()) / 2, null);
		g.dispose();
		return out;
	}

	private static void write(BufferedImage img, File target, String format, float quality) throws IOException {
		if (target.getParentFile() != null) target.getParentFile().mkdirs();
		if (!format.equals("jpg")) {
			if (!ImageIO.write(img, format, target)) throw new IOException("nessun writer " + format);
			return;
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
		ImageWriter writer = writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(Math.max(0f, Math.min(1f, quality)));
		target.delete();
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(target)) {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(img, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}
