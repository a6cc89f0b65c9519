/*
 * Stand-in for FMOD's sound library (libfmod.so), which is not part of this project. The game
 * stand-in needs no FMOD symbols, so this only lets System.loadLibrary("fmod") succeed.
 */
int fmod_stand_in_loaded = 1;
