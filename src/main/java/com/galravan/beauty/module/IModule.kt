/*
 * Lets a module attach itself to, or detach from, a filter chain.
 */
package com.galravan.beauty.module

import com.mm.beauty.chain.FilterChainOperator

interface IModule {

  fun innerChainAdd(chain: FilterChainOperator)
  fun innerChainRemove(chain: FilterChainOperator)

}
