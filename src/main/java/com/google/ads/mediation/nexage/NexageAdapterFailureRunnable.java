/*
 * Runnable that, when run, reports a load failure with code 3 for this adapter to the object
 * returned by NexageAdapter.access$000.
 */
package com.google.ads.mediation.nexage;

class NexageAdapterFailureRunnable
  implements Runnable
{
  final NexageAdapter adapter;
  
  NexageAdapterFailureRunnable(NexageAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void run()
  {
    NexageAdapter.access$000(this.adapter).onAdFailedToLoad(this.adapter, 3);
  }
}
