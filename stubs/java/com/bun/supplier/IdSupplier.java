// Stand-in for IdSupplier of the MSA identifier SDK (com.bun.supplier), which no registry here
// serves. The app uses it as a type only.
package com.bun.supplier;

public interface IdSupplier {
}
