// Stand-in for IIdentifierListener of the MSA identifier SDK (com.bun.supplier), which no registry
// here serves.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
