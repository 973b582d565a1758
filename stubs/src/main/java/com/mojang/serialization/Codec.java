// Stand-in for DataFixerUpper's Codec: only a type here; the stand-in host reads no configs through it.
package com.mojang.serialization;

public interface Codec<A> {}
