package com.brirotia.src.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graph {
    public static Bitmap getBitmap() {
        // Each call makes a new 128x128 bitmap that the caller owns.
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Устанавливаем белый цвет
        paint.setColor(Color.WHITE);
        // Устанавливаем размер шрифта
        paint.setTextSize(20);
        // Рисуем линию
        canvas.drawLine(0, 0, 128, 128, paint);
        // Рисуем текст
        canvas.drawText("Какой нибудь текст", 10, 10, paint);
        return bitmap;
    }

    /**
     * Draws onto fon in place and returns that same bitmap; a null fon is returned untouched. arr
     * must not be null. The pivot is arr's centre, integer-halved (a width of 15 gives 7).
     */
    public static Bitmap getSecArrow(Bitmap fon, Bitmap arr, int angle, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем угол поворота и центр вращения (относительно левого верхнего угла)
            matrix.setRotate(angle, arr.getWidth() / 2, arr.getHeight() / 2);

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(arr, matrix, paint);
        }
        return fon;
    }

    /**
     * Unlike the seconds hand, this rotates around the bottom-centre of arr, so the hand's base
     * stays fixed. That pivot lands at (toX + width/2, toY + height).
     */
    public static Bitmap getHourArrow(Bitmap fon, Bitmap arr, int angle, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем угол поворота и центр вращения (относительно левого верхнего угла)
            matrix.setRotate(angle, arr.getWidth() / 2, arr.getHeight());

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(arr, matrix, paint);
        }
        return fon;
    }

    /**
     * Same bottom-centre pivot as the hour hand.
     */
    public static Bitmap getMinArrow(Bitmap fon, Bitmap arr, int angle, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем угол поворота и центр вращения (относительно левого верхнего угла)
            matrix.setRotate(angle, arr.getWidth() / 2, arr.getHeight());

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(arr, matrix, paint);
        }
        return fon;
    }

    /**
     * Draws bmp unscaled and unrotated with its top-left at (toX, toY); fon is changed in place.
     */
    public static Bitmap arrCenter(Bitmap fon, Bitmap bmp, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(bmp, matrix, paint);
        }
        return fon;
    }

    public static Bitmap chargeBg(Bitmap fon, Bitmap bmp, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(bmp, matrix, paint);
        }
        return fon;
    }

    /**
     * Paints a pie wedge inside bmp's area, inset by s/2 on each side. Width 70 gives s = 20, a
     * 50-pixel-wide oval and a 10-pixel margin.
     */
    public static Bitmap chargeArrow(Bitmap fon, Bitmap bmp, int preAngle, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Создаем прямоугольник для закрашивания
            RectF rect = new RectF();
            int s = (int) (bmp.getWidth() / 3.5);

            // А тут устанавливаем координаты прямоугольника
            rect.set(0, 0, bmp.getWidth() - s, bmp.getHeight() - s);

            // Устанавливаем координаты центра
            rect.offset(s / 2 + toX, s / 2 + toY);

            // Настраиваем кисточку
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#14c0ef"));
            paint.setAntiAlias(true);

            // Пишем получившуюся фигуру в битмапу
            canvas.drawArc(rect, -90, preAngle * 360 / 100, true, paint);
        }
        return fon;
    }

    public static Bitmap chargeCenter(Bitmap fon, Bitmap bmp, float toX, float toY) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(bmp, matrix, paint);
        }
        return fon;
    }

    /**
     * The pivot is bmp's (width/2, height/1.112). It is placed at fon's (width/1.45, height/2).
     * For a 200x200 fon and a 20x100 bmp, toX = 137.93 - 10 = 127.93 and toY = 100 - 89.93 =
     * 10.07.
     */
    public static Bitmap getDayHourArrow(Bitmap fon, Bitmap bmp, int angle) {
        if (fon != null) {
            // Создаем объект Canvas на основе нашей битмапой
            Canvas canvas = new Canvas(fon);

            // Включаем режим сглаживания
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Создаем матрицу трансформации
            Matrix matrix = new Matrix();

            // Устанавливаем координаты в которые переместится центр
            float toX = (float) (fon.getWidth() / 1.45) - (bmp.getWidth() / 2);
            // fon.getHeight() / 2 is integer division before the cast, so an odd height drops the
            // half pixel.
            float toY = (float) (fon.getHeight() / 2) - (float) (bmp.getHeight() / 1.112);

            // Устанавливаем угол поворота и центр вращения (относительно левого верхнего угла)
            matrix.setRotate(angle, bmp.getWidth() / 2, (float) (bmp.getHeight() / 1.112));

            // Устанавливаем координаты в которые переместится центр
            matrix.postTranslate(toX, toY);

            // Пишем в холст графическое изображение, с указанием матрицы трансформации
            canvas.drawBitmap(bmp, matrix, paint);
        }
        return fon;
    }
}
