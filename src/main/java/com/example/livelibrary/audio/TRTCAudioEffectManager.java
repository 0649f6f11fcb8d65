package com.example.livelibrary.audio;

/**
 * The live room's sound effects (music, voice change); named as a type only.
 */
public interface TRTCAudioEffectManager {
}
