#!/usr/bin/env python3
"""Compile errors counted per part (../shared/parts/PNN.txt).

  python3 scripts/part-errors.py            compile ALL sources (-Pall-sources: the exclusion list ignored), print the
                                            files with errors and their count per part; the log stays in target/all-sources.log
  python3 scripts/part-errors.py LOG        the same from a Maven log that exists already
  python3 scripts/part-errors.py --shrink   rebuild with the current build-exclusions.txt and add each file that still
                                            fails, until the build compiles (the list only grows here when a change breaks
                                            a file; remove patterns by hand as files start to compile)
kotlinc reports every Kotlin error at once; javac runs only when Kotlin compiles, so Java errors show once the Kotlin
side of a part is clean."""
import os, re, subprocess, sys, collections

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ERR = re.compile(r'^\[ERROR\] (?:file://)?\S*/target/src-main/(\S+?\.(?:kt|java))(?::\[?\d+[,:]\d+\]?)? ?(.*)')


def compile_log(profile_all):
    log = os.path.join(top, 'app', 'target', 'all-sources.log' if profile_all else 'shrink.log')
    os.makedirs(os.path.dirname(log), exist_ok=True)
    cmd = ['mvn', '-B', '-o', '-pl', 'app', 'compile'] + (['-Pall-sources'] if profile_all else [])
    with open(log, 'w') as out:
        rc = subprocess.run(cmd, cwd=top, stdout=out, stderr=subprocess.STDOUT).returncode
    return log, rc


def errors(log):
    files = collections.defaultdict(list)
    for line in open(log, encoding='utf-8', errors='replace'):
        m = ERR.match(line.rstrip())
        if m:
            files['src/main/java/' + m.group(1)].append(m.group(2))
    return files


def parts():
    d = os.path.join(top, '..', 'shared', 'parts')
    owner = {}
    for f in sorted(os.listdir(d)):
        for p in open(os.path.join(d, f)).read().split():
            owner[p] = f[:-4]
    return owner


def report(log):
    files, owner = errors(log), parts()
    per = collections.Counter()
    for f, errs in sorted(files.items()):
        per[owner.get(f, '-')] += len(errs)
        print(f'{owner.get(f, "-")} {f}: {len(errs)} errors, first: {errs[0]}')
    print('errors per part:', ', '.join(f'{p} {n}' for p, n in sorted(per.items())) or 'none')


def shrink():
    path = os.path.join(top, 'build-exclusions.txt')
    while True:
        log, rc = compile_log(False)
        files = errors(log)
        if rc == 0 or not files:
            print('compiles' if rc == 0 else f'build failed without source errors: see {log}')
            return rc
        have = open(path).read().split('\n')
        add = sorted(f[len('src/main/java/'):] for f in files)
        print(f'excluding {len(add)} more files')
        with open(path, 'w') as out:
            out.write('\n'.join([l for l in have if l.strip()] + add) + '\n')


if __name__ == '__main__':
    if sys.argv[1:] == ['--shrink']:
        sys.exit(shrink())
    report(sys.argv[1] if len(sys.argv) > 1 else compile_log(True)[0])
