/*
 * Converts colors between packed ARGB and a CAM16-style appearance description made of hue in
 * degrees, chroma, lightness J and three derived values. fromArgb runs the forward path under
 * ViewingConditions.DEFAULT: it linearizes the sRGB channels, takes them through XYZ into CAM16
 * RGB, and adapts each channel. It then forms opponent signals and from them hue, J and chroma.
 * fromJch builds the same kind of object straight from J, chroma and hue. toArgb inverts the
 * forward path for whatever ViewingConditions it is given and finishes in ColorUtils.argbFromXyz.
 * Every field is final, so instances never change.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {

    public final float hue;

    /**
     * 彩度 | 彩度
     */
    public final float chroma;

    /**
     * 明度 | 明度
     */
    public final float lightness;

    /**
     * Both factories fill this with 1.7·J/(0.007·J + 1), so J = 100 gives 170/1.7 = 100 and J = 0
     * gives 0.
     */
    public final float brightness;

    public final float colorfulness;

    public final float saturation;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
    }


    /**
     * 从 ARGB 颜色创建 | 从 ARGB 颜色创建
     *
     * @param argb 传入的颜色整数表示 ARGB 颜色。 | 传入的颜色整数表示 ARGB 颜色。
     * @return Cam16Color 返回一个 Cam16Color 对象，包含了 CAM16 颜色模型的色度值。 | 返回一个 Cam16Color 对象，包含了 CAM16 颜色模型的色度值。
     */
    public static Cam16Color fromArgb(int argb) {
        // The conditions are fixed to the default here, so pass ViewingConditions.DEFAULT to
        // toArgb to convert back under the same conditions.
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float red = ColorMath.linearized(Color.red(argb));
        float green = ColorMath.linearized(Color.green(argb));
        float blue = ColorMath.linearized(Color.blue(argb));
        float[][] srgbToXyz = ColorMath.SRGB_TO_XYZ;
        float[] xRow = srgbToXyz[0];
        // Each coordinate is one matrix row dotted with the linear (red, green, blue) vector. The
        // second matrix below is applied the same way to (x, y, z).
        float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
        float[] yRow = srgbToXyz[1];
        float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
        float[] zRow = srgbToXyz[2];
        float z = zRow[0] * red + zRow[1] * green + zRow[2] * blue;
        float[][] xyzToCam16Rgb = ColorMath.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCam16Rgb[0];
        float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCam16Rgb[1];
        float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCam16Rgb[2];
        float bC = bRow[0] * x + bRow[1] * y + bRow[2] * z;
        float[] rgbDiscount = viewingConditions.rgbDiscount;
        float luminanceAdaptationRoot = viewingConditions.luminanceAdaptationRoot;
        float surroundFactor = viewingConditions.surroundFactor;
        float achromaticWhite = viewingConditions.achromaticWhite;
        // Per-channel discount factors from the viewing conditions scale the CAM16 RGB values
        // before the nonlinear response.
        float rD = rgbDiscount[0] * rC;
        float gD = rgbDiscount[1] * gC;
        float bD = rgbDiscount[2] * bC;
        float luminanceAdaptation = viewingConditions.luminanceAdaptation;
        // The power is taken of the absolute value and the sign is put back by signum on the next
        // lines, so negative channels stay defined. A channel of 0 gives signum 0 and an adapted
        // value of 0.
        float rAF = (float) Math.pow(Math.abs(rD) * luminanceAdaptation / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * luminanceAdaptation / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * luminanceAdaptation / 100.0, 0.42);
        // The response 400·x/(x + 27.13) rises toward 400 as x grows. toArgb inverts it as
        // 27.13·|v|/(400 − |v|).
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        // The opponent signals are (11r − 12g + b)/11 and (r + g − 2b)/9 over the adapted
        // channels. u and achromatic are weighted sums that feed chroma and J below.
        float redGreen = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float yellowBlue = (float) (rA + gA - bA * 2.0) / 9.0F;
        float greenScaled = gA * 20.0F;
        float u = (21.0F * bA + (rA * 20.0F + greenScaled)) / 20.0F;
        float achromatic = (rA * 40.0F + greenScaled + bA) / 20.0F;
        // atan2 returns an angle in (−180°, 180°], and negative angles are shifted up by 360. For
        // example, −30° becomes 330°, so hue lands in [0, 360).
        float hue = (float) Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        // J is 100 times (achromatic · backgroundInduction / achromaticWhite) raised to exponent ·
        // surroundFactor. A color whose scaled achromatic signal equals achromaticWhite therefore
        // gets J = 100.
        float j = (float) Math.pow(achromatic * viewingConditions.backgroundInduction / achromaticWhite,
                viewingConditions.exponent * surroundFactor) * 100.0F;
        Math.sqrt(j / 100.0F);
        float achromaticWhitePlus4 = achromaticWhite + 4.0F;
        // t grows with the opponent magnitude sqrt(a² + b²) and falls as u grows. The hue factor
        // cos(h + 2) + 3.8 stays between 2.8 and 4.8. Adding 360 to hues below 20.14 is a whole
        // turn, so it leaves the cosine unchanged.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.chromaticSurround * viewingConditions.chromaticInduction
                * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma is alpha scaled by sqrt(J/100), so J = 0 gives chroma 0 for any hue, and J = 25
        // halves alpha.
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        Math.sqrt(alpha * surroundFactor / achromaticWhitePlus4);
        // mstar is log(1 + 0.0228·M)·43.85965 with M = luminanceAdaptationRoot · chroma, so it is
        // 0 when chroma is 0.
        float mstar = (float) Math.log(luminanceAdaptationRoot * chroma * 0.0228F + 1.0F) * 43.85965F;
        double hueRad = hueRadians;
        float astar = mstar * (float) Math.cos(hueRad);
        float bstar = mstar * (float) Math.sin(hueRad);
        // The last two arguments are mstar·cos(h) and mstar·sin(h), the Cartesian form of mstar at
        // the hue angle.
        return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * 根据 J、C、h 创建 | 根据 J、C、h 创建
     *
     * @param j 明度
     * @param chroma 彩度
     * @param hue 色相
     * @return Cam16Color 返回一个 Cam16Color 对象，其中包含了根据输入的 J、C 和 h 值计算得到的 CAM16 颜色的各个属性值。 | 返回一个 Cam16Color 对象，其中包含了根据输入的 J、C 和 h 值计算得到的 CAM16 颜色的各个属性值。
     */
    public static Cam16Color fromJch(float j, float chroma, float hue) {
        // No color conversion happens here. J, chroma and hue are stored as given, and only the
        // derived values use ViewingConditions.DEFAULT.
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float achromaticWhitePlus4 = viewingConditions.achromaticWhite + 4.0F;
        float colorfulness = viewingConditions.luminanceAdaptationRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * viewingConditions.surroundFactor / achromaticWhitePlus4);
        // This is the same log scaling and trigonometry as in fromArgb, so equal J, chroma and hue
        // give identical derived values from either factory.
        float mstar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * 获取 ARGB 颜色 | 获取 ARGB 颜色
     *
     * @param viewingConditions 视图条件，可以为任何非空的 ViewingConditions 实例。| 视图条件，可以为任何非空的 ViewingConditions 实例。
     * @return int 返回一个整数表示的 ARGB 颜色值 | 返回一个整数表示的 ARGB 颜色值。以 ARGB 颜色格式表示
     */
    public final int toArgb(ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha;
        // J = 0 forces alpha to 0 instead of dividing by sqrt(0). Chroma 0 also takes this branch.
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }
        double alphaDouble = alpha;
        float backgroundRatio = viewingConditions.backgroundRatio;
        float luminanceAdaptation = viewingConditions.luminanceAdaptation;
        // This inverts fromArgb's alpha = k·t^0.9, where k = (1.64 − 0.29^backgroundRatio)^0.73,
        // giving t = (alpha/k)^(1/0.9), with 1/0.9 ≈ 1.1111.
        float t = (float) Math.pow(alphaDouble / Math.pow(1.64 - Math.pow(0.29, backgroundRatio), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // The achromatic signal is recovered by inverting fromArgb's power: achromaticWhite ·
        // (J/100)^(1/(surroundFactor · exponent)). J = 100 gives achromaticWhite itself.
        float ac = viewingConditions.achromaticWhite
                * (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.surroundFactor / viewingConditions.exponent);
        float p1 = eHue * 3846.1538F * viewingConditions.chromaticSurround * viewingConditions.chromaticInduction;
        float p2 = ac / viewingConditions.backgroundInduction;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma is the opponent magnitude solved from t, p1 and p2. redGreen and yellowBlue below
        // are its components along the hue angle.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hueSin + (11.0F * t * hueCos + p1 * 23.0F));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        float p2Scaled = p2 * 460.0F;
        // These three linear combinations over 1403 rebuild the adapted channels from p2 and the
        // two opponent signals.
        float rA = (288.0F * yellowBlue + (451.0F * redGreen + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * redGreen - 261.0F * yellowBlue) / 1403.0F;
        float bA = (p2Scaled - redGreen * 220.0F - yellowBlue * 6300.0F) / 1403.0F;
        // This inverts the response v = 400·x/(x + 27.13) as x = 27.13·|v|/(400 − |v|). max clamps
        // the result to 0 when |v| exceeds 400, where the quotient would turn negative.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float signum = Math.signum(rA);
        float scale = 100.0F / luminanceAdaptation;
        // 2.380952… is 1/0.42 and undoes fromArgb's 0.42 power. signum restores the sign, and
        // 100/luminanceAdaptation undoes the adaptation scaling.
        float rC = signum * scale * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * scale * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * scale * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbDiscount = viewingConditions.rgbDiscount;
        // Dividing by the discount factors reverses the multiplication fromArgb applied.
        float rF = rC / rgbDiscount[0];
        float gF = gC / rgbDiscount[1];
        float bF = bC / rgbDiscount[2];
        // CAM16RGB_TO_XYZ takes the channels back to XYZ, and ColorUtils.argbFromXyz packs the
        // final color.
        float[][] cam16RgbToXyz = ColorMath.CAM16RGB_TO_XYZ;
        float[] xRow = cam16RgbToXyz[0];
        float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
        float[] yRow = cam16RgbToXyz[1];
        float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
        float[] zRow = cam16RgbToXyz[2];
        float z = zRow[0] * rF + zRow[1] * gF + zRow[2] * bF;
        return ColorUtils.argbFromXyz(x, y, z);
    }
}
