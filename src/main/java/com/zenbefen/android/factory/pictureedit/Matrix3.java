/*
 * Small row-major 3x3 matrix whose only operation is inversion.
 */
package com.zenbefen.android.factory.pictureedit;

/**
 * 3x3 矩阵，数值按行排列（与 android.graphics.Matrix 的 getValues/setValues 相同）
 */
public class Matrix3 {
    private float[] data;

    public Matrix3(float[] values) {
        // The input array is copied, so later writes to the caller's array do not change this
        // matrix.
        data = values.clone();
    }

    /**
     * 逆矩阵：伴随矩阵除以行列式
     */
    public Matrix3 inverseMatrix() {
        float a = data[0], b = data[1], c = data[2];
        float d = data[3], e = data[4], f = data[5];
        float g = data[6], h = data[7], i = data[8];
        // A singular matrix (det 0) gives Infinity or NaN entries, not an exception. For example,
        // diag(2,2,1) has det 4 and inverts to diag(0.5,0.5,1).
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        return new Matrix3(new float[]{
                (e * i - f * h) / det, (c * h - b * i) / det, (b * f - c * e) / det,
                (f * g - d * i) / det, (a * i - c * g) / det, (c * d - a * f) / det,
                (d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det});
    }

    public float[] getValues() {
        // Returns the internal array itself, so writes through it change this matrix.
        return data;
    }
}
