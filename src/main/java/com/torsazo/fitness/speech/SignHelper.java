package com.torsazo.fitness.speech;

public class SignHelper {
    /**
     * Maps 0 to 0 and 1 to 1; every other value, including 2, maps to -1.
     */
    public static int sign(int x) {
        switch (x) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return -1;
    }
}
