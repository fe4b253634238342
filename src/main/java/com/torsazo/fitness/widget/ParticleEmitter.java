/*
 * Keeps a pool of circular particles that move outward from a center point and fade, and paints
 * them on a canvas. Each draw with animation on first tops the pool up to the set count, steps the
 * existing particles once and drops expired or shrunken ones, then paints what is left. Particles
 * read the emitter's colors and center: the colors and starting distance when created, and the
 * center again for every position.
 */
package com.torsazo.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

class ParticleEmitter {
    private int particleCount = 0;
    private int startColor = 0;
    private int endColor = 0;
    private float centerX;
    private float centerY;
    private ParticlePool particlePool = new ParticlePool();
    private Paint paint;

    public ParticleEmitter(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public boolean isEmpty() {
        return particlePool.size() == 0;
    }

    public void draw(Canvas canvas, boolean isAnimating) {
        // When not animating, nothing is drawn and the pool is neither stepped nor refilled.
        if (!isAnimating) {
            return;
        }

        if (particleCount > 0 || particlePool.size() > 0) {
            particlePool.update(isAnimating);
            ArrayList<Particle> particles = particlePool.particles;
            for (int i = 0; i < particles.size(); i++) {
                Particle particle = particles.get(i);
                paint.setColor(particle.color);
                paint.setAlpha(particle.alpha);
                canvas.drawCircle(particle.getX(), particle.getY(), particle.radius, paint);
            }
        }
    }

    class ParticlePool {
        ArrayList<Particle> particles = new ArrayList<>();

        public ParticlePool() {
        }

        public int size() {
            return particles.size();
        }

        public void update(boolean launchNew) {
            int toLaunch = particleCount;
            int currentCount = particles.size();
            // This adds particleCount minus currentCount particles; for example, with 50 wanted
            // and 42 alive, 8 are added. The new ones are appended after currentCount, so the loop
            // below does not step them in this pass.
            if (currentCount < toLaunch && launchNew) {
                for (int i = 0; i < particleCount - currentCount; i++) {
                    particles.add(new Particle());
                }
            }
            for (int i = 0; i < currentCount; i++) {
                Particle particle = particles.get(i);
                particle.step();
                // A particle is dropped once its life runs out or its radius falls under half a
                // pixel as it fades.
                if (particle.lifeLeft <= 0 || particle.radius < .5) {
                    // The next particle moves into slot i, and the bound stays on the particles
                    // that were there before this pass.
                    particles.remove(i--);
                    currentCount--;
                }
            }
        }
    }

    public class Particle {
        float initialRadius;
        float radius;
        /**
         * The particle starts more than 20% and at most 100% of centerX away from the center.
         */
        float distance = (float) (centerX * (1 - Math.random() * 0.8f));
        /**
         * Speed is more than 1.5 and at most 3 pixels per step.
         */
        float speed = (float) (3 * (1 - Math.random() * .5));
        float angle = (float) (Math.random() * Math.PI * 2);
        /**
         * Life is measured in steps: (distance - 0.2*centerX) / speed, truncated, then scaled by a
         * factor above 0.5 and at most 1. For example, centerX 100, distance 80 and speed 2 give
         * 30, so life is 15 to 30 steps.
         */
        long lifeTotal = (int) ((int) ((distance - centerX * .2f) / speed) * (1 - Math.random() * .5));
        long lifeLeft = lifeTotal;
        int alpha = 255;
        int color;

        public Particle() {
            initialRadius = (float) (Math.random() * 2 + 1);
            radius = initialRadius;

            color = pickColor();

        }

        private int pickColor() {
            float[] start = new float[3];
            float[] end = new float[3];
            Color.colorToHSV(startColor, start);
            Color.colorToHSV(endColor, end);
            float[] randomColor = new float[3];
            for (int i = 0; i < 3; i++) {
                // Hue, saturation and value are each picked independently between the start and
                // end colors. With both colors equal, as CosmosStarView sets them, every particle
                // gets that same HSV.
                randomColor[i] = start[i] + (end[i] - start[i]) * (float) Math.random();
            }
            return Color.HSVToColor(randomColor);
        }

        public float getX() {
            return (float) (centerX + distance * Math.cos(angle));
        }

        public float getY() {
            return (float) (centerY + distance * Math.sin(angle));
        }

        public void step() {
            distance += speed;
            lifeLeft--;
            float alphaModifier = 1.0f;
            // Full size and opacity are kept for the first half of life, then both shrink linearly
            // toward 0. For example, with lifeTotal 30 the modifier is 1.0 at lifeLeft 15, and at
            // 6 it is 0.4, giving alpha 102.
            if (lifeLeft < (int) (lifeTotal * .5f)) {
                alphaModifier = lifeLeft / (lifeTotal * .5f);
            }
            radius = initialRadius * alphaModifier;
            alpha = (int) (alphaModifier * 255);
        }
    }
}
