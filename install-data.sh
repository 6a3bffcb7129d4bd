#!/usr/bin/env bash
# Fills the run-time data folder (data/) with the large public data that is not committed:
# the spelling word list (Debian's wamerican) and the WordNet thesaurus (Debian's wordnet-base).
set -euo pipefail
cd "$(dirname "$0")"
need=""
[ -f /usr/share/dict/american-english ] || need="$need wamerican"
[ -f /usr/share/wordnet/index.noun ] || need="$need wordnet-base"
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi
mkdir -p data/dictionary data/thesaurus
cp /usr/share/dict/american-english data/dictionary/en_US.dict
cp /usr/share/wordnet/{index,data}.{noun,verb,adj,adv} /usr/share/wordnet/{noun,verb,adj,adv}.exc data/thesaurus/
